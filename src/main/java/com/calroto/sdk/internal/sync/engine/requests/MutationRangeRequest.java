package com.calroto.sdk.internal.sync.engine.requests;

import com.calroto.pipeline.tasks.ParamTask;
import com.calroto.sdk.internal.sync.engine.SyncContracts;
import com.calroto.transport.client.TransportClient;
import com.calroto.transport.core.SyncObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Fetches and stores the mutations of one target in a range of positions, both ends inclusive.
 */
public class MutationRangeRequest extends ParamTask<UUID, List<SyncObject>> {
    private final TransportClient client;
    private final SyncContracts.SyncOperations store;
    private final int fromPosition;
    private final int toPosition;

    public MutationRangeRequest(TransportClient client, SyncContracts.SyncOperations store, UUID targetId, int fromPosition, int toPosition) {
        super(targetId);
        this.client = client;
        this.store = store;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override
    protected List<SyncObject> perform(UUID targetId) throws Exception {
        List<SyncObject> stored = new ArrayList<SyncObject>();
        for (SyncObject remote : client.fetchMutations(targetId, fromPosition, toPosition)) {
            SyncObject applied = RemoteApply.apply(this, store, remote);
            if (applied != null) stored.add(applied);
        }
        return stored;
    }
}
