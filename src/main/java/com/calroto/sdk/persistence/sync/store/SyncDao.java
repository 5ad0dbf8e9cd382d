/*
 * Declares the store operations the sync layer runs against SQLite. Each method takes the
 * SQLiteDatabase to use as its first argument, so the caller opens the database and decides any
 * transaction around a sequence of calls. Change records pass as SyncedChange objects, while items
 * and mutations come back as transport-layer types.
 */
package com.calroto.sdk.persistence.sync.store;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.conversation.ClientRecord;
import com.calroto.sdk.conversation.ConversationMetadata;
import com.calroto.sdk.persistence.sync.SyncedChange;
import com.calroto.transport.model.Mutation;
import com.calroto.transport.client.SyncEvent;
import com.calroto.transport.core.SyncObject;
import com.calroto.transport.thrift.sync.MutationTarget;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public interface SyncDao {

    Long findIdByKey(SQLiteDatabase db, SyncObject table, String key);

    String findKeyById(SQLiteDatabase db, Long id);

    /**
     * mutationType is boxed, so it can be null; how null is handled is left to the implementation.
     */
    SyncEvent findSyncedItem(SQLiteDatabase db, UUID uuid, Integer mutationType);

    /**
     * Returns a LinkedHashSet, so results keep their insertion order and hold no two events that
     * are equal.
     */
    LinkedHashSet<SyncEvent> findSyncedItemsByType(SQLiteDatabase db, Long id, int type);

    List<SyncedChange> findAllSyncedChanges(SQLiteDatabase db);

    void insertSyncedChange(SQLiteDatabase db, SyncedChange change);

    /**
     * id selects the row to update and changeId is the new value; both are boxed Longs.
     */
    void updateSyncedChangeId(SQLiteDatabase db, Long id, Long changeId);

    void updateSyncedChangeKey(SQLiteDatabase db, Long id, String key);

    /**
     * Takes a Set, so each id is given at most once per call.
     */
    void deleteByIds(SQLiteDatabase db, Set<Long> changeIds);

    SyncObject findConversationById(SQLiteDatabase db, Long id);

    List<SyncedChange> findAllPendingChanges(SQLiteDatabase db);

    Uri getConversationUri(SQLiteDatabase db, Long id);

    SyncEvent findSyncedItemById(SQLiteDatabase db, Long id);

    List<SyncedChange> findAllUnsyncedChanges(SQLiteDatabase db);

    ClientRecord findStreamById(SQLiteDatabase db, Long id);

    ConversationMetadata findParticipantsById(SQLiteDatabase db, Long id);

    List<SyncedChange> findAllDeletedChanges(SQLiteDatabase db);

    Uri getMessageUri(SQLiteDatabase db, Long id);

    List<SyncedChange> findAllInsertedChanges(SQLiteDatabase db);

    SyncObject findIdentityById(SQLiteDatabase db, Long id);

    Mutation findMutationById(SQLiteDatabase db, Long id);

    List<Mutation> findMutations(SQLiteDatabase db, MutationTarget obj, UUID uuid);

    /**
     * Differs from findMutations only by the extra boxed versionNumber argument.
     */
    List<Mutation> findMutationsSince(SQLiteDatabase db, MutationTarget obj, UUID uuid, Integer versionNumber);

    void clearMutations(SQLiteDatabase db);

    Uri getStreamUri(SQLiteDatabase db, Long id);

    SyncObject findItemByUuid(SQLiteDatabase db, UUID uuid);

    void deleteAllChanges(SQLiteDatabase db);
}
