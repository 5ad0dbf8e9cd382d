/*
 * Declares the store that sync code runs against. It reads and saves conversations as SyncEvent
 * objects, reads, saves, updates and deletes stream records (ClientRecord), and lists SyncObject
 * operations in completed, pending and failed groups. It also changes single rows by row id and
 * keeps per-UUID positions. Only a few methods take an SQLiteDatabase, and getDatabase hands one
 * out, so the others must reach a database the implementation holds.
 */
package com.calroto.sdk.sync.state;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.ClientRecord;
import com.calroto.sdk.internal.persistence.operations.OperationType;
import com.calroto.sdk.internal.persistence.operations.SyncOperation;
import com.calroto.sdk.persistence.loader.UpdateAction;
import com.calroto.transport.client.SyncEvent;
import com.calroto.transport.core.SyncObject;
import com.calroto.transport.model.SyncRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public interface SyncOperations {

    /**
     * setPositions and updatePositions both take the same map shape, a UUID mapped to an Integer
     * position.
     */
    void setPositions(HashMap<UUID, Integer> update);

    void setStreamId(UUID uuid, Long rowId);

    SyncEvent getConversation(SQLiteDatabase dbw, Long rowId);

    void saveConversations(java.lang.Iterable<SyncEvent> update);

    List<SyncEvent> getConversations();

    List<SyncObject> getCompletedOperations();

    List<SyncObject> getPendingOperations();

    List<SyncObject> getFailedOperations();

    void deleteStream(Long deleteId);

    List<ClientRecord> getStreamsBy(ClientRecord.Type type, Long rowId, ClientRecord.Sort sort);

    void updatePositions(HashMap<UUID, Integer> results);

    int getCount();

    Set<Integer> getMessagePositions(OperationType operationType, UUID id, Integer lowPosition, Integer highPosition);

    List<SyncOperation> getMessagesByIds(OperationType operationType, Iterable<UUID> ids);

    /**
     * version is a primitive long, so unlike the Long ids in this interface it cannot be null;
     * incrementCount is chosen by the caller on each call.
     */
    void updateStream(ClientRecord.Type type, Long id, long version, String streamJson, boolean incrementCount);

    List<ClientRecord> getStreams();

    void deleteItems(Iterable<SyncRecord> records);

    void deleteMessages(Iterable<SyncOperation> operationIds);

    void saveStreams(java.lang.Iterable<ClientRecord> streamRecords);

    void saveEvent(SyncEvent event);

    List<SyncRecord> getEvents(SQLiteDatabase dbw);

    List<SyncRecord> getPendingEvents();

    SyncObject resumeSync(SyncObject operationId, UpdateAction action);

    SyncObject getOperation(Long rowId);

    Integer getMessageCount(SyncOperation messageId);

    /**
     * Each mark method takes only a row id, so the caller picks the target state by which method
     * it calls, not by an argument.
     */
    void markCompleted(Long rowId);

    void markDeleted(Long rowId);

    void markPending(Long rowId);

    void beginSync(SyncObject operationId, UpdateAction operationType);

    void setSynced(SyncObject operationId, boolean incrementRetryCount);

    Long getLatestId(Long conversationId);

    SQLiteDatabase getDatabase();

    void createTables(SQLiteDatabase dbw);

}
