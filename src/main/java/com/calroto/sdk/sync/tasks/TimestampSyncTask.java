/*
 * Creates one TimestampSyncRequest per entry of the given map, pairing each sync object with its
 * Long timestamp. It then schedules the requests in state 1 and reschedules any that later reports
 * state 1. An empty map sets state 3 and returns false before any task is built.
 */
package com.calroto.sdk.sync.tasks;

import com.calroto.pipeline.UriQueries;
import com.calroto.pipeline.errors.ErrorHandler;
import com.calroto.pipeline.tasks.Task;
import com.calroto.sdk.internal.sync.engine.SyncContracts.SyncOperations;
import com.calroto.sdk.internal.sync.engine.requests.TimestampSyncRequest;
import com.calroto.transport.core.SyncObject;
import com.calroto.transport.client.TransportClient;

import java.util.Map;

public class TimestampSyncTask extends UriQueries {
    private final SyncOperations store;
    private final TransportClient client;
    /**
     * The caller's map is stored as given and read only in start, so changes made to it before
     * start affect which requests are built.
     */
    private final Map<SyncObject, Long> timestamps;

    public TimestampSyncTask(ErrorHandler errorHandler,
                          SyncOperations store, TransportClient client,
                          Map<SyncObject, Long> timestamps) {
        super(errorHandler);
        this.store = store;
        this.client = client;
        this.timestamps = timestamps;
    }

    @Override
    public boolean start() {
        if (timestamps.isEmpty()) {
            setState(3);
            return false;
        }

        for (Map.Entry<SyncObject, Long> timeEntry : timestamps.entrySet()) {
            addTasks(new Task[]{
                    new TimestampSyncRequest(timeEntry.getKey(), timeEntry.getValue(), client, store).toTask()
            });
        }

        boolean canRun = true;
        if (getTasks().isEmpty()) {
            canRun = false;
            setState(3);
        } else {
            // Requests in other states wait for onTaskStateChanged to schedule them.
            for (Task req : getTasks()) {
                if (req.getState() == 1) {
                    schedule(req);
                }
            }
        }
        return canRun;
    }

    @Override
    protected void onTaskStateChanged(Task task, int ordinal, int taskState) {
        switch (taskState) {
            case 1:
                schedule(task);
                break;
        }
    }
}
