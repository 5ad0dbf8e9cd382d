/*
 * Sends a batch of events concurrently and waits for all of them. Each item gets its own
 * MessageSendCallback, and all of them share one synchronized results list and one latch sized to
 * the batch. perform returns only after every item has been counted down, either by its callback
 * or by a synchronous send failure. Results hold only successfully sent events, in the order the
 * callbacks add them, and an empty batch returns an empty list at once.
 */
package com.calroto.sdk.sync.cache;

import android.util.Log;

import com.calroto.network.rpc.Connection;
import com.calroto.pipeline.tasks.ParamTask;
import com.calroto.pipeline.tasks.TaskError;
import com.calroto.sdk.internal.sync.engine.SyncContracts.SyncOperations;
import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;
import com.calroto.transport.client.SyncEvent;
import com.calroto.transport.client.TransportClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public class MessageSendTask extends ParamTask<List<SyncEvent>, Iterable<SyncEvent>> {

    static final LogTag log = SdkLog.tag(MessageSendTask.class);

    /**
     * Read by MessageSendCallback and may be null; the callback checks for null before using it.
     */
    final SyncOperations listener;
    private final TransportClient client;

    public MessageSendTask(TransportClient client, SyncOperations listener, List<SyncEvent> items) {
        super(items);
        this.client = client;
        this.listener = listener;
    }

    @Override
    protected Iterable<SyncEvent> perform(List<SyncEvent> items) throws InterruptedException {
        final List<SyncEvent> results = Collections.synchronizedList(new ArrayList<SyncEvent>(items.size()));
        CountDownLatch latch = new CountDownLatch(items.size());
        ConcurrentLinkedQueue<Connection> connections = new ConcurrentLinkedQueue<Connection>();
        for (SyncEvent item : items) {
            MessageSendCallback cb = new MessageSendCallback(this, item, results, latch);
            try {
                Connection connection = client.sendEvent(item.getDestination(), item, cb);
                if (connection != null) connections.add(connection);
            } catch (Exception e) {
                if (SdkLog.isLoggable(Log.ERROR)) SdkLog.error(log, "Exception", e);
                addError(new TaskError(this, item, e.getMessage(), e));
                // A send that threw still uses up its latch slot, otherwise await would never
                // reach zero.
                latch.countDown();
            }
        }
        try {
            // An interruption propagates as InterruptedException after the connections are closed.
            latch.await();
        } finally {
            // Connections are closed once every item has been counted down, or if the wait is interrupted.
            for (Connection connection : connections) connection.close();
        }

        return results;
    }
}
