package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.conversation.EntityType;
import com.calroto.sdk.conversation.PartFlag;
import com.calroto.sdk.internal.model.conversation.ClientRecordFlag;
import com.calroto.sdk.internal.model.conversation.ClientRecordKind;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.transport.thrift.sync.MutationTarget;

import java.util.UUID;

/**
 * The cursors of the loader queries. Tables and the columns read here:
 * <ul>
 * <li>syncable_changes, synced_changes: change_id, table_name, row_id, change_type, object_id
 * (the uuid of the changed object), applied (synced_changes only, 0 until applied)</li>
 * <li>operations (stored sync objects): _id, stream_id, local_id, target_id, resumable, state</li>
 * <li>events: _id, stream_id, seq, type; event_contents: event_database_id</li>
 * <li>streams (client records): _id, record_key, kind, flag</li>
 * <li>stream_members: stream_database_id, member_id</li>
 * <li>conversations: _id, uri, stream_id; conversation_participants: conversation_database_id,
 * user_id</li>
 * <li>messages: _id, uri, conversation_database_id, event_database_id, position, is_deleted</li>
 * <li>message_parts: _id, uri, message_database_id, message_uri, part_index, mime_type, content,
 * file_path, transfer_status, transfer_date, cached</li>
 * <li>local_keyed_values, remote_keyed_values: object_type, object_id, key_type, key, value</li>
 * <li>mutations: _id, target, stream_id, seq</li>
 * </ul>
 */
final class SqlQueries {
    /** Sync objects sent in one batch. */
    static final int BATCH_SIZE = 50;
    /** Synced changes counted as recent. */
    static final int RECENT_COUNT = 50;
    static final String OPERATION_PENDING = "pending";

    private SqlQueries() {
    }

    private static Cursor query(SQLiteDatabase db, String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return db.rawQuery(sql, values);
    }

    // Sync entries: the events of the streams.

    static Cursor queryAllEntries(SQLiteDatabase db) {
        return query(db, "SELECT * FROM events ORDER BY _id");
    }

    static Cursor queryAllItems(SQLiteDatabase db) {
        return query(db, "SELECT * FROM events ORDER BY stream_id, seq");
    }

    static Cursor querySyncEntryById(SQLiteDatabase db, Long id) {
        return query(db, "SELECT * FROM events WHERE _id = ?", id);
    }

    static Cursor querySyncEntryByUuidAndIndex(SQLiteDatabase db, UUID streamId, int seq) {
        return query(db, "SELECT * FROM events WHERE stream_id = ? AND seq = ?", streamId, seq);
    }

    static Cursor queryConversationEvents(SQLiteDatabase db) {
        return query(db, "SELECT events.* FROM events JOIN conversations ON events.stream_id = conversations.stream_id"
                + " ORDER BY events.stream_id, events.seq");
    }

    static Cursor queryContents(SQLiteDatabase db, Long eventId) {
        return query(db, "SELECT * FROM event_contents WHERE event_database_id = ? ORDER BY _id", eventId);
    }

    // Stored sync objects.

    static Cursor queryAllSyncObjects(SQLiteDatabase db) {
        return query(db, "SELECT * FROM operations ORDER BY _id");
    }

    static Cursor queryPendingSyncObjects(SQLiteDatabase db) {
        return query(db, "SELECT * FROM operations WHERE state = ? ORDER BY _id", OPERATION_PENDING);
    }

    static Cursor queryBatchSyncObjects(SQLiteDatabase db) {
        return query(db, "SELECT * FROM operations WHERE state = ? ORDER BY _id LIMIT ?", OPERATION_PENDING, BATCH_SIZE);
    }

    static Cursor querySyncObjectsById(SQLiteDatabase db, Long id) {
        return query(db, "SELECT * FROM operations WHERE _id = ?", id);
    }

    static Cursor querySyncObjectsByUuid(SQLiteDatabase db, UUID streamId) {
        return query(db, "SELECT * FROM operations WHERE stream_id = ? ORDER BY _id", streamId);
    }

    static Cursor queryParticipantSyncObjects(SQLiteDatabase db, Long targetId) {
        return query(db, "SELECT * FROM operations WHERE target_id = ? ORDER BY _id", targetId);
    }

    // Client records: the streams.

    static Cursor queryClientRecords(SQLiteDatabase db) {
        return query(db, "SELECT * FROM streams ORDER BY _id");
    }

    static Cursor queryClientRecordsByKey(SQLiteDatabase db, Long key) {
        return query(db, "SELECT * FROM streams WHERE record_key = ? ORDER BY _id", key);
    }

    static Cursor queryClientRecordsFiltered(SQLiteDatabase db, ClientRecordKind kind, Long key, ClientRecordFlag flag) {
        return query(db, "SELECT * FROM streams WHERE kind = ? AND record_key = ? AND flag = ? ORDER BY _id", kind, key, flag);
    }

    static Cursor queryMembers(SQLiteDatabase db, Long streamId) {
        return query(db, "SELECT member_id FROM stream_members WHERE stream_database_id = ?", streamId);
    }

    // Conversations and messages.

    static Cursor queryConversationEntriesByUri(SQLiteDatabase db, Uri uri) {
        return query(db, "SELECT * FROM conversations WHERE uri = ?", uri);
    }

    static Cursor queryConversationEntriesByUuid(SQLiteDatabase db, UUID streamId) {
        return query(db, "SELECT * FROM conversations WHERE stream_id = ?", streamId);
    }

    static Cursor queryNamesById(SQLiteDatabase db, Long conversationId) {
        return query(db, "SELECT user_id FROM conversation_participants WHERE conversation_database_id = ?", conversationId);
    }

    static Cursor queryMessageEntries(SQLiteDatabase db, Uri uri) {
        return query(db, "SELECT * FROM messages WHERE uri = ?", uri);
    }

    // Keyed values: conversation metadata and message values.

    static Cursor queryConversationMetadataById(SQLiteDatabase db, Long conversationId) {
        return query(db, "SELECT * FROM remote_keyed_values WHERE object_type = 'conversation' AND object_id = ?", conversationId);
    }

    static Cursor queryConversationMetadataByKey(SQLiteDatabase db, Long conversationId, String key) {
        return query(db, "SELECT * FROM remote_keyed_values WHERE object_type = 'conversation' AND object_id = ? AND key = ?",
                conversationId, key);
    }

    static Cursor queryConversationMetadataCountById(SQLiteDatabase db, Long conversationId) {
        return query(db, "SELECT COUNT(*) AS count FROM remote_keyed_values WHERE object_type = 'conversation' AND object_id = ?",
                conversationId);
    }

    static Cursor queryConversationMetadataListById(SQLiteDatabase db, Long conversationId) {
        return query(db, "SELECT * FROM remote_keyed_values WHERE object_type = 'conversation' AND object_id = ? ORDER BY key",
                conversationId);
    }

    static Cursor queryMessagesByKey(SQLiteDatabase db, Long messageId) {
        return query(db, "SELECT key, value FROM local_keyed_values WHERE object_type = 'message' AND object_id = ?", messageId);
    }

    static Cursor queryMessagesFiltered(SQLiteDatabase db, EntityType type, Long objectId, PartFlag flag) {
        return query(db, "SELECT key, value FROM local_keyed_values WHERE object_type = ? AND object_id = ? AND key_type = ?",
                type.name().toLowerCase(java.util.Locale.US), objectId, flag.name().toLowerCase(java.util.Locale.US));
    }

    // Message parts.

    static Cursor queryPartRecord(SQLiteDatabase db, Long id) {
        return query(db, "SELECT * FROM message_parts WHERE _id = ?", id);
    }

    static Cursor queryPartRecords(SQLiteDatabase db, Long messageId) {
        return query(db, "SELECT * FROM message_parts WHERE message_database_id = ? ORDER BY part_index", messageId);
    }

    static Cursor queryCachedPartsByStatus(SQLiteDatabase db, MessagePart.TransferStatus[] statuses) {
        StringBuilder in = new StringBuilder();
        Object[] names = new Object[statuses.length];
        for (int i = 0; i < statuses.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            names[i] = statuses[i].name();
        }
        return query(db, "SELECT * FROM message_parts WHERE transfer_status IN (" + in + ") ORDER BY _id", names);
    }

    static Cursor queryCachedPartsByUri(SQLiteDatabase db, Uri uri) {
        return query(db, "SELECT * FROM message_parts WHERE uri = ?", uri);
    }

    // Mutations.

    static Cursor queryAllMutations(SQLiteDatabase db) {
        return query(db, "SELECT * FROM mutations ORDER BY _id");
    }

    static Cursor queryMutations(SQLiteDatabase db, MutationTarget target, UUID streamId) {
        return query(db, "SELECT * FROM mutations WHERE target = ? AND stream_id = ? ORDER BY seq", target, streamId);
    }

    static Cursor queryMutationsLimited(SQLiteDatabase db, MutationTarget target, UUID streamId, Integer limit) {
        return query(db, "SELECT * FROM mutations WHERE target = ? AND stream_id = ? ORDER BY seq LIMIT ?", target, streamId, limit);
    }

    // Local changes waiting to be synced.

    static Cursor queryLastId(SQLiteDatabase db) {
        return query(db, "SELECT MAX(change_id) FROM syncable_changes");
    }

    static Cursor querySyncableChanges(SQLiteDatabase db) {
        return query(db, "SELECT * FROM syncable_changes ORDER BY change_id");
    }

    static Cursor querySyncableChangesById(SQLiteDatabase db, Long afterChangeId) {
        return query(db, "SELECT * FROM syncable_changes WHERE change_id > ? ORDER BY change_id", afterChangeId);
    }

    static Cursor querySyncableChangesByIdLimit(SQLiteDatabase db, Long afterChangeId, int limit) {
        return query(db, "SELECT * FROM syncable_changes WHERE change_id > ? ORDER BY change_id LIMIT ?", afterChangeId, limit);
    }

    static Cursor querySyncableChangesByLongIdLimit(SQLiteDatabase db, long afterChangeId, int limit) {
        return query(db, "SELECT * FROM syncable_changes WHERE change_id > ? ORDER BY change_id LIMIT ?", afterChangeId, limit);
    }

    static Cursor querySyncableChangesByUuid(SQLiteDatabase db, UUID objectId) {
        return query(db, "SELECT * FROM syncable_changes WHERE object_id = ? ORDER BY change_id", objectId);
    }

    static Cursor querySyncableChangesByUuidLimit(SQLiteDatabase db, UUID objectId, int limit) {
        return query(db, "SELECT * FROM syncable_changes WHERE object_id = ? ORDER BY change_id LIMIT ?", objectId, limit);
    }

    // Changes the server sent; the message lists read those of the events table.

    static Cursor queryAllSyncedChanges(SQLiteDatabase db) {
        return query(db, "SELECT * FROM synced_changes ORDER BY change_id");
    }

    static Cursor querySyncedChanges(SQLiteDatabase db) {
        return query(db, "SELECT * FROM synced_changes WHERE table_name = 'events' ORDER BY change_id");
    }

    static Cursor queryLatestSyncedChanges(SQLiteDatabase db) {
        return query(db, "SELECT * FROM synced_changes WHERE table_name = 'events' ORDER BY change_id DESC LIMIT 1");
    }

    static Cursor queryPendingSyncedChanges(SQLiteDatabase db) {
        return query(db, "SELECT * FROM synced_changes WHERE table_name = 'events' AND applied = 0 ORDER BY change_id");
    }

    static Cursor queryRecentSyncedChanges(SQLiteDatabase db) {
        return query(db, "SELECT * FROM (SELECT * FROM synced_changes WHERE table_name = 'events'"
                + " ORDER BY change_id DESC LIMIT ?) ORDER BY change_id", RECENT_COUNT);
    }
}
