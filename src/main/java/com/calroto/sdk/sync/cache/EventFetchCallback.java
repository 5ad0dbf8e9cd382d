/*
 * Handles the outcome of one event fetch for a given stream and sequence. On success it fills in
 * the event's missing fields and queues it. On failure it logs the error and records a TaskError
 * on the owning cache. In both cases it counts down the shared latch once, so a caller awaiting
 * the latch wakes only after every fetch has reported back.
 */
package com.calroto.sdk.sync.cache;

import com.calroto.pipeline.tasks.TaskError;
import com.calroto.sdk.util.SdkLog;
import com.calroto.transport.client.SyncEvent;
import com.calroto.transport.core.SyncTransport;
import com.calroto.transport.core.TransportException;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

class EventFetchCallback implements SyncTransport.Callback<SyncEvent> {
    final EventCache owner;
    final UUID streamId;
    final Integer sequence;
    final ConcurrentLinkedQueue queue;
    final CountDownLatch latch;

    EventFetchCallback(EventCache owner, UUID streamId, Integer sequence, ConcurrentLinkedQueue queue, CountDownLatch latch) {
        this.owner = owner;
        this.streamId = streamId;
        this.sequence = sequence;
        this.queue = queue;
        this.latch = latch;
    }

    @Override
    public void onSuccess(SyncEvent result) {
        try {
            // The stream id is always overwritten with the requested one. Offset and sequence are
            // filled in only when the response lacks them, with the offset defaulting to 0.
            result.setStreamId(streamId);

            if (!result.hasOffset()) {
                result.setOffset(0);
            }

            if (!result.hasSequence()) {
                result.setSequence(sequence);
            }

            queue.add(result);
        } finally {
            // This runs in finally so that a throwing setter or add still releases the latch;
            // otherwise the waiter would block forever.
            latch.countDown();
        }
    }

    @Override
    public void onError(TransportException e) {
        try {
            if (SdkLog.isLoggable(6)) {
                SdkLog.error(EventCache.TAG, "Exception in fetchEvents. Stream: " + streamId + " Seq: " + sequence + " ", e);
            }
            owner.addError(new TaskError(owner, new StreamCursor(streamId, sequence), e.getMessage(), e));
        } finally {
            latch.countDown();
        }
    }
}
