/*
 * Turns every pending conversation in the store into a SendRequest task, schedules the ones
 * already in state 1, and reschedules any task that later reports state 1. With nothing pending it
 * sets its own state to 3 and start returns false.
 */
package com.calroto.sdk.sync.tasks;

import com.calroto.pipeline.UriQueries;
import com.calroto.pipeline.errors.ErrorHandler;
import com.calroto.pipeline.tasks.Task;
import com.calroto.sdk.internal.sync.engine.SyncContracts.SyncOperations;
import com.calroto.sdk.sync.cache.SendRequest;
import com.calroto.transport.core.SyncObject;
import com.calroto.transport.client.TransportClient;

public class ConversationSendTask extends UriQueries {
    private final SyncOperations store;
    private final TransportClient client;

    public ConversationSendTask(ErrorHandler errorHandler,
                                             SyncOperations store, TransportClient client) {
        super(errorHandler);
        this.store = store;
        this.client = client;
    }

    @Override
    public boolean start() {
        for (SyncObject op : store.getPendingConversations()) {
            addTasks(new Task[]{
                   new SendRequest(client, store, op).toTask()
            });
        }
        boolean canRun = true;
        if (getTasks().isEmpty()) {
            canRun = false;
            setState(3);
        } else {
            for (Task req : getTasks()) {
                // Tasks in other states are left alone here; onTaskStateChanged schedules them
                // when they reach state 1.
                if (req.getState() == 1) {
                    schedule(req);
                }
            }
        }
        return canRun;
    }

    @Override
    protected void onTaskStateChanged(Task task, int ordinal, int taskState) {
        // Every other state change is ignored by this group.
        switch (taskState) {
            case 1:
                schedule(task);
                break;
        }
    }

}
