/*
 * Declares the storage contract for sync data held in SQLite. Most methods take the caller's
 * SQLiteDatabase, so one handle can serve a chain of writes and reads, while getDatabase,
 * getPendingOperations and clearAll take no handle. Records are addressed by Long ids, which the
 * insert methods return and the get, link and Uri methods take back.
 */
package com.calroto.sdk.persistence.sync.store;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.conversation.ConversationMetadata;
import com.calroto.sdk.conversation.KeyedValue;
import com.calroto.sdk.conversation.PartFlag;
import com.calroto.sdk.conversation.EntityType;
import com.calroto.sdk.conversation.PartRecord;
import com.calroto.sdk.conversation.ClientRecord;
import com.calroto.sdk.persistence.loader.UpdateAction;
import com.calroto.sdk.persistence.sync.SyncableChange;
import com.calroto.transport.client.SyncEvent;
import com.calroto.transport.core.SyncObject;
import com.calroto.transport.model.SyncRecord;

import java.util.List;

public interface EntityStore {
    /**
     * Returns a boxed Long id, the same key type that getRecordById, linkRecords and getRecordUri
     * take.
     */
    Long insertRecordId(SQLiteDatabase db, SyncObject obj, String fromDeviceId);

    /**
     * Adds a boxed Integer position, the same type getRecordPosition returns for a record id.
     */
    Long insertRecordIdWithPosition(SQLiteDatabase db, SyncObject obj, String fromDeviceId, Integer position);

    /**
     * Filters by entity type, conversation id and PartFlag, and returns a list of the KeyedValue
     * type that getMessageRecord yields for a single id.
     */
    List<KeyedValue> queryMessagesByType(SQLiteDatabase db, EntityType type, Long conversationId, PartFlag mimeCategory);

    void insertClientRecord(SQLiteDatabase db, ClientRecord r);

    void insertPendingOperation(SQLiteDatabase database, SyncableChange onSave);

    void insertSyncRecord(SQLiteDatabase database, SyncEvent op);

    void saveRecord(SQLiteDatabase db, SyncObject r);

    void saveRecordWithAction(SQLiteDatabase db, SyncObject r, UpdateAction action);


    void setRecordFlag(SQLiteDatabase database, SyncObject record, boolean value);

    void insertSyncRecords(SQLiteDatabase database, Iterable<SyncRecord> records);

    /**
     * Takes the parent id first; unlinkRecords takes the same pair in the same order.
     */
    void linkRecords(SQLiteDatabase database, Long parentRecordId, Long thisRecordId);

    /**
     * Unlike saveRecordWithAction, this returns a SyncObject for the applied UpdateAction.
     */
    SyncObject applyAction(SQLiteDatabase database, SyncObject target, UpdateAction update);

    void deleteSyncRecord(SQLiteDatabase database, SyncEvent record);

    void updateRecordKey(SQLiteDatabase database, SyncObject record, String targetKey);

    void setRecordDeleted(SQLiteDatabase database, SyncObject record, boolean value);

    void unlinkRecords(SQLiteDatabase database, Long parentRecordId, Long thisRecordId);

    SQLiteDatabase getDatabase();

    Uri getRecordUri(SQLiteDatabase database, Long recordId);

    void createSchema(SQLiteDatabase db);

    SyncObject getRecordById(SQLiteDatabase db, Long recordId);

    List<SyncRecord> getAllSyncRecords(SQLiteDatabase db);

    SyncEvent getSyncRecordById(SQLiteDatabase database, Long id);

    ConversationMetadata getConversationMetadata(SQLiteDatabase db, Long recordId);

    KeyedValue getMessageRecord(SQLiteDatabase db, Long recordId);

    Integer getRecordPosition(SQLiteDatabase database, Long recordId);

    PartRecord getPartRecord(SQLiteDatabase db, Long partId);

    Uri getPartUri(SQLiteDatabase session, Long pid);

    List<SyncableChange> getPendingOperations();

    void clearAll();
}
