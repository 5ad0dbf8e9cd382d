package com.calroto.sdk.internal.sync.engine.requests;

import com.calroto.sdk.internal.sync.engine.SyncContracts;
import com.calroto.sdk.sync.cache.SendRequest;
import com.calroto.transport.client.TransportClient;
import com.calroto.transport.core.SyncObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an object with the time it was last synced, kept under "timestamp" in its metadata.
 */
public class TimestampSyncRequest extends SendRequest {
    public TimestampSyncRequest(SyncObject object, Long timestamp, TransportClient client, SyncContracts.SyncOperations store) {
        super(client, store, withTimestamp(object, timestamp));
    }

    private static SyncObject withTimestamp(SyncObject object, Long timestamp) {
        Map<String, String> metadata = object.getMetadata() == null
                ? new HashMap<String, String>() : new HashMap<String, String>(object.getMetadata());
        metadata.put("timestamp", String.valueOf(timestamp));
        object.setMetadata(metadata);
        return object;
    }
}
