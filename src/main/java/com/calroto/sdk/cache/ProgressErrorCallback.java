/*
 * Carries a progress error for one cached part and operation, with the Throwable behind it, so it
 * can be delivered to any LayerProgressListener handed to call, which forwards it through
 * onProgressError.
 */
package com.calroto.sdk.cache;

import com.calroto.sdk.conversation.CachedPart;
import com.calroto.sdk.util.Callback;
import com.calroto.sdk.listeners.LayerProgressListener;

class ProgressErrorCallback implements Callback<LayerProgressListener> {
    final CachedPart part;
    final LayerProgressListener.Operation operation;
    final Throwable error;
    final ObjectQueries owner;

    ProgressErrorCallback(ObjectQueries owner, CachedPart part, LayerProgressListener.Operation operation, Throwable error) {
        this.owner = owner;
        this.part = part;
        this.operation = operation;
        this.error = error;
    }

    @Override
    public void call(LayerProgressListener listener) {
        listener.onProgressError(part, operation, error);
    }
}
