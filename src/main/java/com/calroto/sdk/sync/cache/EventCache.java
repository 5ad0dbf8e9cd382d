package com.calroto.sdk.sync.cache;

import com.calroto.pipeline.tasks.TaskError;
import com.calroto.sdk.sync.state.SyncFlags;
import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Events fetched for a sync; it collects the errors of the fetches and shares the sync's flags.
 */
public class EventCache {
    static final LogTag TAG = SdkLog.tag(EventCache.class);

    final SyncFlags syncFlags;
    private final Queue<TaskError> errors = new ConcurrentLinkedQueue<TaskError>();

    public EventCache(SyncFlags syncFlags) {
        this.syncFlags = syncFlags;
    }

    public void addError(TaskError error) {
        errors.add(error);
    }

    public Queue<TaskError> getErrors() {
        return errors;
    }
}
