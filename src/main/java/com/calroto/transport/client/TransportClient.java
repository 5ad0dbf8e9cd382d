package com.calroto.transport.client;

import com.calroto.network.rpc.Connection;
import com.calroto.transport.core.SyncTransport;
import com.calroto.transport.core.TransportException;

import com.calroto.sdk.LayerClient;
import com.calroto.transport.core.SyncObject;

import java.util.List;
import java.util.UUID;

/**
 * The sync transport with event and update calls.
 */
public interface TransportClient extends SyncTransport {
    interface Callback<T> extends SyncTransport.Callback<T> {
    }

    interface Reply<T> {
        T getResult();
    }

    /**
     * Starts sending one event; the callback hears the outcome. The returned connection, if any,
     * is closed by the caller once the callback has run.
     */
    Connection sendEvent(UUID destination, SyncEvent event, Callback<SyncEvent> callback);

    Reply<SyncUpdate> sendUpdate(UUID destination, SyncUpdate update) throws TransportException;

    /**
     * The objects of a conversation's history, from the cursor on (from the start when null).
     */
    List<SyncObject> fetchHistory(UUID conversationId, String cursor, LayerClient.Options.HistoricSyncPolicy policy) throws TransportException;

    /**
     * The mutations of a target at positions from fromPosition to toPosition, both inclusive.
     */
    List<SyncObject> fetchMutations(UUID targetId, int fromPosition, int toPosition) throws TransportException;

    /**
     * Up to maxEvents changed objects; with historic, the history of each conversation too.
     */
    List<SyncObject> fetchSyncState(int maxEvents, boolean historic) throws TransportException;
}
