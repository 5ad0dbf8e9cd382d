package com.calroto.sdk.internal.sync.engine.requests;

import com.calroto.sdk.internal.sync.engine.SyncContracts;
import com.calroto.sdk.sync.cache.SendRequest;
import com.calroto.transport.client.TransportClient;
import com.calroto.transport.core.SyncObject;

/**
 * Sends one pending receipt like any other sync object.
 */
public class ReceiptSendRequest extends SendRequest {
    public ReceiptSendRequest(TransportClient client, SyncContracts.SyncOperations store, SyncObject receipt) {
        super(client, store, receipt);
    }
}
