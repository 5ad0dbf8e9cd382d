package com.calroto.sdk.sync.cache;

import com.calroto.sdk.persistence.sync.SyncItem;
import com.calroto.sdk.persistence.sync.store.SyncSession;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Fetch arguments for every sync iteration
 */
public final class FetchArgs {
    private final int maxEvents;
    private final boolean syncFirstIteration;
    private final SyncItem type;
    /**
     * The AtomicReference itself is stored, so a session set into it elsewhere is seen here.
     */
    final AtomicReference<SyncSession> clientRef;

    /**
     * @param maxNumberOfEvents Maximum number of events, must be greater than zero
     * @param type              Type of the sync
     * @param syncFirst         If it is the first sync iteration
     * @param session           Client session object
     */
    public FetchArgs(final int maxNumberOfEvents, final SyncItem type, final boolean syncFirst, AtomicReference<SyncSession> session) {
        // A cap of zero or less is rejected, so every iteration may take at least one event.
        if (maxNumberOfEvents <= 0) {
            throw new IllegalArgumentException("Max number of events should be greater than zero " + maxNumberOfEvents);
        }
        this.maxEvents = maxNumberOfEvents;
        this.type = type;
        this.syncFirstIteration = syncFirst;
        this.clientRef = session;
    }

    /**
     * Get max number of events
     *
     * @return the maximum number of events
     */
    public int getMaxEvents() {
        return maxEvents;
    }

    /**
     * if Certain task to be Executed only for historic sync
     *
     * @return true if this is the first iteration of a historic sync
     */
    public boolean isHistoricSync() {
        // True only on the first iteration of a HISTORIC_SYNCRECON sync; later iterations of the
        // same sync return false.
        return (syncFirstIteration && type == SyncItem.HISTORIC_SYNCRECON);
    }

    @Override
    public String toString() {
        return "Arg{" +
                " mMaxNumberOfEvents=" + maxEvents +
                " mSyncFirstIteration=" + syncFirstIteration +
                " mType=" + type +
                " }";
    }
}
