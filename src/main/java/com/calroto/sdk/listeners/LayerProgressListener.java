package com.calroto.sdk.listeners;

import com.calroto.sdk.messaging.MessagePart;

/** Progress of a part's content transfer. */
public interface LayerProgressListener {
    void onProgressStart(MessagePart part, Operation operation);

    void onProgressUpdate(MessagePart part, Operation operation, long transferredBytes);

    void onProgressComplete(MessagePart part, Operation operation);

    void onProgressError(MessagePart part, Operation operation, Throwable cause);

    enum Operation {
        DOWNLOAD
    }
}
