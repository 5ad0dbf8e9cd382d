package com.calroto.sdk.internal.sync.engine.requests;

import com.calroto.pipeline.tasks.ParamTask;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.internal.sync.engine.SyncContracts;
import com.calroto.sdk.persistence.sync.store.SyncSession;
import com.calroto.sdk.sync.state.SyncFlags;
import com.calroto.transport.client.TransportClient;
import com.calroto.transport.core.SyncObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Fetches a conversation's history from the cursor on and stores it, once per conversation in a
 * sync; stops when cancelled.
 */
public class HistoricSyncRequest extends ParamTask<UUID, List<SyncObject>> {
    private final String cursor;
    private final TransportClient client;
    private final SyncContracts.SyncOperations store;
    private final LayerClient.Options.HistoricSyncPolicy policy;
    private final AtomicBoolean cancelled;
    private final AtomicReference<HashSet<UUID>> seenIds;
    private final SyncFlags flags;

    public HistoricSyncRequest(UUID conversationId, String cursor, TransportClient client, SyncContracts.SyncOperations store,
                               LayerClient.Options.HistoricSyncPolicy policy, AtomicReference<SyncSession> sessionRef,
                               AtomicBoolean cancelled, AtomicReference<HashSet<UUID>> seenIds, SyncFlags flags) {
        super(conversationId);
        this.cursor = cursor;
        this.client = client;
        this.store = store;
        this.policy = policy;
        this.cancelled = cancelled;
        this.seenIds = seenIds;
        this.flags = flags;
    }

    @Override
    protected List<SyncObject> perform(UUID conversationId) throws Exception {
        List<SyncObject> stored = new ArrayList<SyncObject>();
        if (cancelled.get()) return stored;
        HashSet<UUID> seen = seenIds.get();
        if (seen != null) {
            synchronized (seen) {
                if (!seen.add(conversationId)) return stored;
            }
        }
        flags.isSyncing().set(true);
        try {
            for (SyncObject remote : client.fetchHistory(conversationId, cursor, policy)) {
                if (cancelled.get() || flags.isCancelled().get()) break;
                SyncObject applied = RemoteApply.apply(this, store, remote);
                if (applied != null) stored.add(applied);
            }
        } finally {
            flags.isSyncing().set(false);
        }
        return stored;
    }
}
