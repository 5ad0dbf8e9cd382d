/*
 * Carries a progress update for one cached part and operation, together with a byte offset, so it
 * can be delivered to any LayerProgressListener handed to call, which forwards it through
 * onProgressUpdate.
 */
package com.calroto.sdk.cache;

import com.calroto.sdk.conversation.CachedPart;
import com.calroto.sdk.util.Callback;
import com.calroto.sdk.listeners.LayerProgressListener;

class ProgressUpdateCallback implements Callback<LayerProgressListener> {
    final CachedPart part;
    final LayerProgressListener.Operation operation;
    final long offset;
    final ObjectQueries owner;

    ProgressUpdateCallback(ObjectQueries owner, CachedPart part, LayerProgressListener.Operation operation, long offset) {
        this.owner = owner;
        this.part = part;
        this.operation = operation;
        this.offset = offset;
    }

    @Override
    public void call(LayerProgressListener listener) {
        listener.onProgressUpdate(part, operation, offset);
    }
}
