package com.calroto.sdk.internal.sync.engine.requests;

import com.calroto.pipeline.tasks.ParamTask;
import com.calroto.sdk.internal.sync.engine.SyncContracts;
import com.calroto.sdk.sync.cache.FetchArgs;
import com.calroto.sdk.sync.state.SyncFlags;
import com.calroto.transport.client.TransportClient;
import com.calroto.transport.core.SyncObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches up to the maximum number of changed objects and stores them, while the sync is not
 * cancelled.
 */
public class SyncStateRequest extends ParamTask<FetchArgs, List<SyncObject>> {
    private final TransportClient client;
    private final SyncContracts.SyncOperations store;
    private final SyncFlags flags;

    public SyncStateRequest(TransportClient client, SyncContracts.SyncOperations store, SyncFlags flags, FetchArgs args) {
        super(args);
        this.client = client;
        this.store = store;
        this.flags = flags;
    }

    @Override
    protected List<SyncObject> perform(FetchArgs args) throws Exception {
        List<SyncObject> stored = new ArrayList<SyncObject>();
        flags.isSyncing().set(true);
        try {
            for (SyncObject remote : client.fetchSyncState(args.getMaxEvents(), args.isHistoricSync())) {
                if (flags.isCancelled().get()) break;
                SyncObject applied = RemoteApply.apply(this, store, remote);
                if (applied != null) stored.add(applied);
            }
        } finally {
            flags.isSyncing().set(false);
        }
        return stored;
    }
}
