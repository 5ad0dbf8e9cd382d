/*
 * Bundles what storage code needs: an EntityStore, the database name, the sync state and the
 * session.
 */
package com.calroto.sdk.persistence.sync.store;

import com.calroto.sdk.persistence.model.SyncState;
import com.calroto.sdk.persistence.model.Session;

public interface StorageContext {
    EntityStore getStore();
    String getDatabaseName();
    SyncState getSyncState();
    Session getSession();
}
