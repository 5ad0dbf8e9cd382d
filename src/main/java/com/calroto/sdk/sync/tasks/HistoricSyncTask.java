/*
 * Runs a single HistoricSyncRequest for one conversation from the given cursor. It passes the
 * shared session reference, cancel flag, seen-ID set and flags through, so the request and the
 * caller work on the same objects. start always adds and schedules that one request and returns
 * true. State changes drive the rest: state 1 reschedules the request, Integer.MAX_VALUE logs its
 * errors, and state 3 or 4 captures its result for getResults.
 */
package com.calroto.sdk.sync.tasks;

import com.calroto.pipeline.UriQueries;
import com.calroto.pipeline.errors.ErrorHandler;
import com.calroto.pipeline.tasks.Task;
import com.calroto.pipeline.tasks.TaskError;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.persistence.sync.store.SyncSession;
import com.calroto.sdk.sync.state.SyncFlags;
import com.calroto.sdk.internal.sync.engine.SyncContracts.SyncOperations;
import com.calroto.sdk.internal.sync.engine.requests.HistoricSyncRequest;
import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;
import com.calroto.transport.core.SyncObject;
import com.calroto.transport.client.TransportClient;

import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class HistoricSyncTask extends UriQueries {
    private final static LogTag log = SdkLog.tag(HistoricSyncTask.class);
    private final UUID conversationId;
    private final String cursor;

    private final SyncOperations store;
    private final TransportClient client;
    /**
     * Held only to hand to the request; this class never reads or sets it.
     */
    private final AtomicBoolean cancelled;
    private final LayerClient.Options.HistoricSyncPolicy syncPolicy;
    private final AtomicReference<SyncSession> sessionRef;
    private final AtomicReference<HashSet<UUID>> seenIds;
    private final SyncFlags callback;

    /**
     * Set once, from the first state 3 or 4 notification, and null before that.
     */
    private List<SyncObject> results;

    public HistoricSyncTask(UUID conversationId, String cursor, ErrorHandler errorHandler,
                            SyncOperations store, TransportClient client, LayerClient.Options.HistoricSyncPolicy syncPolicy,
                            AtomicReference<SyncSession> sessionRef, AtomicBoolean cancelled, AtomicReference<HashSet<UUID>> seenIds,
                            SyncFlags callback) {
        super(errorHandler);
        this.conversationId = conversationId;
        this.cursor = cursor;
        this.store = store;
        this.client = client;
        this.syncPolicy = syncPolicy;
        this.sessionRef = sessionRef;
        this.cancelled = cancelled;
        this.seenIds = seenIds;
        this.callback = callback;
    }

    @Override
    public boolean start() {
        final HistoricSyncRequest task = new HistoricSyncRequest(conversationId, cursor, client, store, syncPolicy, sessionRef, cancelled, seenIds, callback);
        addTasks(new Task[]{
               task.toTask()
        });
        schedule(task);
        // No empty check is needed, since one task is always added above.
        return true;
    }

    @Override
    protected void onTaskStateChanged(Task task, int ordinal, int taskState) {
        switch (taskState) {
            case 1:
                schedule(task);
                break;
            case Integer.MAX_VALUE:
                // Errors are only logged, one line per TaskError; nothing is retried or rethrown
                // here.
                Queue<TaskError> errs = (Queue<TaskError>) task.getErrors();
                for (TaskError err : errs) {
                    SdkLog.log(log, err.toString());
                }
                break;
            case 3:
            case 4:
                // The null check keeps the first result, so a later state 3 or 4 does not replace
                // it.
                if (results == null) results = (List) ((HistoricSyncRequest) task).getResult();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until the request has reported state 3 or 4.
     */
    public List<SyncObject> getResults() {
        return results;
    }
}
