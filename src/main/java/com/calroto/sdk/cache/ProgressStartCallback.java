/*
 * Carries a progress-start event for one cached part and operation, so it can be delivered to any
 * LayerProgressListener handed to call, which forwards it through onProgressStart.
 */
package com.calroto.sdk.cache;

import com.calroto.sdk.conversation.CachedPart;
import com.calroto.sdk.util.Callback;
import com.calroto.sdk.listeners.LayerProgressListener;

class ProgressStartCallback implements Callback<LayerProgressListener> {
    final CachedPart part;
    final LayerProgressListener.Operation operation;
    final ObjectQueries owner;

    ProgressStartCallback(ObjectQueries owner, CachedPart part, LayerProgressListener.Operation operation) {
        this.owner = owner;
        this.part = part;
        this.operation = operation;
    }

    @Override
    public void call(LayerProgressListener listener) {
        listener.onProgressStart(part, operation);
    }
}
