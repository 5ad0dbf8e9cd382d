/*
 * Exposes the syncing and cancelled flags as mutable, shared atomic booleans.
 */
package com.calroto.sdk.sync.state;

import java.util.concurrent.atomic.AtomicBoolean;

public interface SyncFlags {
    AtomicBoolean isSyncing();

    AtomicBoolean isCancelled();
}
