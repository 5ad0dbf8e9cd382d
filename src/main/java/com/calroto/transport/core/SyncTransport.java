package com.calroto.transport.core;

import com.calroto.transport.sync.Transport;

/**
 * Sends sync objects to the server.
 */
public interface SyncTransport extends Transport {
    interface Callback<T> {
        void onSuccess(T result);

        void onError(TransportException e);
    }

    SyncObject send(SyncObject request) throws TransportException;
}
