/*
 * Gathers what sync code needs from one session: the DAO, the app id, three core sets, and pending
 * ids kept in a concurrent skip-list set that iterates in ascending order.
 */
package com.calroto.sdk.persistence.sync.store;

import com.calroto.sdk.persistence.core.ConversationSet;
import com.calroto.sdk.persistence.core.Session;
import com.calroto.sdk.persistence.core.SyncState;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public interface SyncSession {
    SyncDao getDao();

    String getAppId();

    ConversationSet getConversationSet();

    SyncState getMessageSet();

    Session getStreamSet();

    ConcurrentSkipListSet<Long> getPendingIds();

    Set<String> getPendingKeys();
}
