/*
 * Implements LayerProgressListener with all four callbacks left empty, so a subclass can override
 * only those it needs.
 */
package com.fenranor.mobile.core.layer;

import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.messaging.MessagePart;

public class SimpleLayerProgressListener implements LayerProgressListener{


    @Override
    public void onProgressStart(MessagePart messagePart, Operation operation) {

    }

    @Override
    public void onProgressUpdate(MessagePart messagePart, Operation operation, long l) {

    }

    @Override
    public void onProgressComplete(MessagePart messagePart, Operation operation) {

    }

    @Override
    public void onProgressError(MessagePart messagePart, Operation operation, Throwable throwable) {

    }
}
