/*
 * Completes one asynchronous event send for MessageSendTask. On success it copies the
 * server-assigned fields onto the local event, hands the event to the owner's listener and adds it
 * to the shared results list. On failure it records a TaskError on the owner, and for
 * unrecoverable errors it also deletes the local event. Each of the two callbacks counts the
 * shared latch down once in a finally block, which is what lets MessageSendTask.perform stop
 * waiting.
 */
package com.calroto.sdk.sync.cache;

import android.util.Log;

import com.calroto.pipeline.tasks.TaskError;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.util.SdkLog;
import com.calroto.transport.client.SyncEvent;
import com.calroto.transport.client.TransportClient;
import com.calroto.transport.core.TransportException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class MessageSendCallback implements TransportClient.Callback<SyncEvent> {
    final SyncEvent message;
    final List results;
    final CountDownLatch latch;
    final MessageSendTask owner;

    MessageSendCallback(MessageSendTask owner, SyncEvent message, List results, CountDownLatch latch) {
        this.owner = owner;
        this.message = message;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void onSuccess(SyncEvent object) {
        try {
            // Copy the fields set on the response onto the original event.
            if (object.hasServerId()) message.setServerId(object.getServerId());
            if (object.hasPath()) message.setPath(object.getPath());
            if (object.hasCreatedAt()) message.setCreatedAt(object.getCreatedAt());
            // Silent events and a null listener skip persistence and the sent notification, but
            // the event still goes into results.
            if (owner.listener != null && !message.isSilent()) {
                owner.listener.saveEvent(message);
                owner.listener.onEventsSent(Arrays.asList(message));
            }
            // This line is reached only if no LayerException was thrown above; otherwise the event
            // is left out of results and reported as an error.
            results.add(message);
        } catch (LayerException e) {
            owner.addError(new TaskError(owner, message, e.getMessage(), e));
        } finally {
            latch.countDown();
        }
    }

    @Override
    public void onError(TransportException e) {
        try {
            switch (e.getErrorType()) {
                case RETRYABLE_RECERTIFIABLE:
                case RETRYABLE_CHALLENGE:
                case RETRYABLE_RIGHT_NOW:
                case RETRYABLE_LATER:
                    owner.addError(new TaskError(owner, message, e.getMessage(), e));
                    break;
                // Unrecoverable failures remove the event locally. A failing delete is only
                // logged, so the error below is still recorded.
                case UNRECOVERABLE:
                    if (owner.listener != null) {
                        try {
                            owner.listener.deleteEvent(message.getId());
                        } catch (Exception wtf) {
                            if (SdkLog.isLoggable(Log.ERROR)) SdkLog.error(MessageSendTask.log, "Exception", wtf);
                        }
                    }
                    owner.addError(new TaskError(owner, message, e.getMessage(), e));
                    break;
                default:
                    break;
            }
        } finally {
            latch.countDown();
        }
    }
}
