package com.calroto.sdk.internal.sync.engine;

import com.calroto.sdk.internal.persistence.operations.OperationType;
import com.calroto.sdk.internal.persistence.operations.SyncOperation;
import com.calroto.transport.client.SyncEvent;
import com.calroto.transport.client.SyncUpdate;
import com.calroto.transport.core.SyncObject;

import java.util.List;
import java.util.UUID;

/**
 * What the sync engine's tasks use of storage.
 */
public interface SyncContracts {
    /**
     * The sync store with the calls of the send and fetch tasks.
     */
    interface SyncOperations extends com.calroto.sdk.sync.state.SyncOperations {
        List<SyncOperation> getOperations(OperationType type, Iterable<UUID> targetIds);

        List<SyncObject> getPendingConversations();

        List<SyncObject> getPendingReceipts();

        void onEventsSent(List<SyncEvent> events);

        void onUpdatesSent(List<SyncUpdate> updates);

        void deleteEvent(UUID eventId);

        void deleteUpdate(UUID updateId);
    }
}
