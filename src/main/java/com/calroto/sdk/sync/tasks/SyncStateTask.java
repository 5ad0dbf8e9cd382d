/*
 * Wraps a single SyncStateRequest whose fetch arguments bundle the limit, sync policy,
 * historic-only flag and shared session reference. The flags object is passed to the request as
 * its callback. start schedules the request if it is in state 1, and onTaskStateChanged schedules
 * it whenever it reports state 1 later. No result is kept by this class.
 */
package com.calroto.sdk.sync.tasks;

import com.calroto.pipeline.UriQueries;
import com.calroto.pipeline.errors.ErrorHandler;
import com.calroto.pipeline.tasks.Task;
import com.calroto.sdk.persistence.sync.SyncItem;
import com.calroto.sdk.persistence.sync.store.SyncSession;
import com.calroto.sdk.sync.state.SyncFlags;
import com.calroto.sdk.internal.sync.engine.SyncContracts.SyncOperations;
import com.calroto.sdk.sync.cache.FetchArgs;
import com.calroto.sdk.internal.sync.engine.requests.SyncStateRequest;
import com.calroto.transport.client.TransportClient;

import java.util.concurrent.atomic.AtomicReference;

public class SyncStateTask extends UriQueries {

    /**
     * Boxed from the int constructor argument, so it is never null.
     */
    private final Integer limit;
    private final SyncOperations store;
    private final TransportClient client;
    private final SyncItem policy;
    private final boolean historicOnly;
    /**
     * Shared with the request through FetchArgs; this class only passes it on.
     */
    private final AtomicReference<SyncSession> sessionRef;
    private final SyncFlags callback;

    public SyncStateTask(ErrorHandler errorHandler,
                         SyncOperations store, TransportClient client, int limit, SyncItem policy, boolean historicOnly,
                         AtomicReference<SyncSession> sessionRef, SyncFlags callback) {
        super(errorHandler);
        this.store = store;
        this.client = client;
        this.limit = limit;
        this.policy = policy;
        this.historicOnly = historicOnly;
        this.sessionRef = sessionRef;
        this.callback = callback;
    }

    @Override
    public boolean start() {
        addTasks(new Task[]{
               new SyncStateRequest(client, store, callback, new FetchArgs(limit, policy, historicOnly, sessionRef)).toTask()
        });
        boolean canRun = true;
        if (getTasks().isEmpty()) {
            canRun = false;
            setState(3);
        } else {
            for (Task req : getTasks()) {
                // A request not yet in state 1 is scheduled later through onTaskStateChanged.
                if (req.getState() == 1) {
                    schedule(req);
                }
            }
        }
        return canRun;
    }

    @Override
    protected void onTaskStateChanged(Task task, int ordinal, int taskState) {
        // All other states are ignored.
        switch (taskState) {
            case 1:
                schedule(task);
                break;
        }
    }
}
