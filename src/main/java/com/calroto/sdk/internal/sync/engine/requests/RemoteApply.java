package com.calroto.sdk.internal.sync.engine.requests;

import com.calroto.pipeline.tasks.Task;
import com.calroto.pipeline.tasks.TaskError;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.persistence.loader.UpdateAction;
import com.calroto.sdk.sync.state.SyncOperations;
import com.calroto.transport.core.SyncObject;

/**
 * Stores what the server sent: a resumable object continues its stored sync, any other starts one.
 */
final class RemoteApply {
    private RemoteApply() {
    }

    static SyncObject apply(Task task, SyncOperations store, SyncObject remote) {
        try {
            if (remote.isResumable()) {
                SyncObject resumed = store.resumeSync(remote, UpdateAction.REMOTE);
                return resumed != null ? resumed : remote;
            }
            store.beginSync(remote, UpdateAction.REMOTE);
            return remote;
        } catch (LayerException e) {
            task.addError(new TaskError(task, remote, e.getMessage(), e));
            return null;
        }
    }
}
