package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.net.Uri;

import com.calroto.sdk.conversation.CachedPart;
import com.calroto.sdk.conversation.ClientRecord;
import com.calroto.sdk.conversation.ConversationMetadata;
import com.calroto.sdk.conversation.KeyedValue;
import com.calroto.sdk.conversation.PartRecord;
import com.calroto.sdk.internal.model.conversation.ConversationEntry;
import com.calroto.sdk.internal.model.conversation.MessageEntry;
import com.calroto.sdk.internal.sync.ConversationEvent;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.persistence.sync.SyncableChange;
import com.calroto.sdk.persistence.sync.SyncableChangeType;
import com.calroto.sdk.persistence.sync.SyncedChange;
import com.calroto.sdk.persistence.sync.SyncedChangeType;
import com.calroto.transport.core.SyncObject;
import com.calroto.transport.model.Mutation;
import com.calroto.transport.model.SyncEntry;
import com.calroto.transport.thrift.sync.Content;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns the rows of the loader cursors into objects. Each reader walks the cursor from its start
 * and leaves it open for its owner.
 */
final class CursorMappers {
    private CursorMappers() {
    }

    static Long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index));
    }

    static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static <T> List<T> rows(Cursor cursor, Class<T> type) {
        List<T> list = new ArrayList<T>();
        if (cursor == null) return list;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            list.add(type.cast(new RowRecord(cursor)));
        }
        return list;
    }

    static List<SyncEntry> readSyncEntries(Cursor cursor) {
        return rows(cursor, SyncEntry.class);
    }

    static List<Mutation> readMutations(Cursor cursor) {
        return rows(cursor, Mutation.class);
    }

    static List<ClientRecord> readClientRecords(Cursor cursor) {
        return rows(cursor, ClientRecord.class);
    }

    static List<ConversationEntry> readConversationEntries(Cursor cursor) {
        return rows(cursor, ConversationEntry.class);
    }

    static List<MessageEntry> readMessageEntries(Cursor cursor) {
        return rows(cursor, MessageEntry.class);
    }

    static List<ConversationEvent> readConversationEvents(Cursor cursor) {
        return rows(cursor, ConversationEvent.class);
    }

    static List<ConversationMetadata> readConversationMetadata(Cursor cursor) {
        return rows(cursor, ConversationMetadata.class);
    }

    static List<Content> readContents(Cursor cursor) {
        return rows(cursor, Content.class);
    }

    /**
     * Part records keyed by the part's uri.
     */
    static Map<String, PartRecord> readPartRecords(Cursor cursor) {
        Map<String, PartRecord> map = new LinkedHashMap<String, PartRecord>();
        if (cursor == null) return map;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            map.put(getString(cursor, "uri"), new RowRecord(cursor));
        }
        return map;
    }

    static List readSyncObjects(Cursor cursor) {
        List<SyncObject> list = new ArrayList<SyncObject>();
        if (cursor == null) return list;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            list.add(new StoredSyncObject(cursor));
        }
        return list;
    }

    static List<CachedPart> readCachedParts(Cursor cursor) {
        List<CachedPart> list = new ArrayList<CachedPart>();
        if (cursor == null) return list;
        cursor.moveToPosition(-1);
        int content = cursor.getColumnIndex("content");
        while (cursor.moveToNext()) {
            String messageUri = getString(cursor, "message_uri");
            Long index = getLong(cursor, "part_index");
            CachedPart part = CachedPart.stored(messageUri == null ? null : Uri.parse(messageUri),
                    index == null ? 0 : index.intValue(), getString(cursor, "mime_type"),
                    content < 0 || cursor.isNull(content) ? null : cursor.getBlob(content));
            part.setMessageDatabaseId(getLong(cursor, "message_database_id"));
            String path = getString(cursor, "file_path");
            part.setFile(path == null ? null : new File(path));
            String status = getString(cursor, "transfer_status");
            if (status != null) part.setTransferStatus(MessagePart.TransferStatus.valueOf(status));
            Long transferDate = getLong(cursor, "transfer_date");
            part.setTransferDate(transferDate == null ? null : new Date(transferDate));
            Long cached = getLong(cursor, "cached");
            part.setCached(cached != null && cached != 0);
            list.add(part);
        }
        return list;
    }

    static List<KeyedValue> readMessages(Cursor cursor) {
        List<KeyedValue> list = new ArrayList<KeyedValue>();
        if (cursor == null) return list;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            list.add(new KeyedValue(getString(cursor, "key"), getString(cursor, "value")));
        }
        return list;
    }

    /**
     * The first column of each row, without repeats.
     */
    static Set<String> readStrings(Cursor cursor) {
        Set<String> set = new LinkedHashSet<String>();
        if (cursor == null) return set;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            if (!cursor.isNull(0)) set.add(cursor.getString(0));
        }
        return set;
    }

    /**
     * The first column of the first row, or null.
     */
    static Long readLastId(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst() || cursor.isNull(0)) return null;
        return cursor.getLong(0);
    }

    static List<SyncableChange> readSyncableChanges(Cursor cursor) {
        List<SyncableChange> list = new ArrayList<SyncableChange>();
        if (cursor == null) return list;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            SyncableChange change = new SyncableChange();
            change.setChangeId(getLong(cursor, "change_id"));
            change.setTableName(getString(cursor, "table_name"));
            change.setRowId(getLong(cursor, "row_id"));
            Long type = getLong(cursor, "change_type");
            change.setOperation(type == null ? null : SyncableChangeType.fromValue(type.intValue()));
            list.add(change);
        }
        return list;
    }

    static List<SyncedChange> readSyncedChanges(Cursor cursor) {
        List<SyncedChange> list = new ArrayList<SyncedChange>();
        if (cursor == null) return list;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            SyncedChange change = new SyncedChange();
            change.setChangeId(getLong(cursor, "change_id"));
            change.setTableName(getString(cursor, "table_name"));
            change.setRowId(getLong(cursor, "row_id"));
            Long type = getLong(cursor, "change_type");
            change.setOperation(type == null ? null : SyncedChangeType.fromValue(type.intValue()));
            list.add(change);
        }
        return list;
    }
}
