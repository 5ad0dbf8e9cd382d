/*
 * Gives sync code one object that holds a session's shared state: the operations store, the
 * transport, the user and session ids and the event sink. Flags, the retry counter, pending ids,
 * the historic sync policy and the sync session come back as atomic holders, which callers read
 * and change in place rather than through setters.
 */
package com.calroto.sdk.sync.state;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.persistence.sync.SyncItem;
import com.calroto.sdk.persistence.sync.store.SyncSession;
import com.calroto.transport.sync.Transport;

import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public interface SyncContext {
    SyncOperations getOperations();

    AtomicInteger getRetryCount();

    UUID getSessionId();

    String getUserId();

    Transport getTransport();

    SyncItem getEventSink();

    AtomicBoolean isRunning();

    AtomicBoolean isComplete();

    AtomicReference<HashSet<UUID>> getPendingIds();

    AtomicReference<LayerClient.Options.HistoricSyncPolicy> getHistoricSyncPolicy();

    AtomicReference<SyncSession> getSyncManager();
}
