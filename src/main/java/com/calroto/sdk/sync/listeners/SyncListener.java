package com.calroto.sdk.sync.listeners;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.persistence.sync.SyncItem;
import com.calroto.sdk.internal.persistence.operations.SyncOperation;

import java.util.List;

/**
 * The contract implementors of this interface need to abide to, in order to
 * receive synchronization callbacks.
 */
public interface SyncListener {

    /**
     * Is called every time a sync operation is processed.
     *
     * @param operation The {@link SyncOperation} that was processed.
     * @param item      The {@link SyncItem} the callback refers to.
     * @param success   Flag representing if the operation was successful or not.
     */
    void onOperationFinished(SyncOperation operation, SyncItem item, boolean success);

    /**
     * Is called every time the sync queue processing is paused or resumed.
     *
     * @param paused Flag that represents the current status of the queue.
     */
    void onStatusChanged(SyncItem item, boolean paused);

    /**
     * Is called with the exceptions that caused operations to fail.
     *
     * @param exceptions The exceptions that caused the failures.
     */
    void onErrors(List<LayerException> exceptions);

    /**
     * Progress updates for an item.
     *
     * @param item     The {@link SyncItem} the progress refers to.
     * @param progress The current progress.
     */
    void onProgress(SyncItem item, int progress);
}
