package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.EntityType;
import com.calroto.sdk.conversation.KeyedValue;
import com.calroto.sdk.conversation.PartFlag;
import com.calroto.sdk.messaging.Metadata;
import com.calroto.transport.thrift.sync.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The values the hydrator attaches to loaded objects, read from the tables SqlQueries describes.
 */
final class DataQueries {
    private DataQueries() {
    }

    private static Cursor query(SQLiteDatabase db, String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return db.rawQuery(sql, values);
    }

    /** The columns of the first row as strings, or null when there is no row. */
    private static Map<String, String> firstRow(Cursor cursor) {
        try {
            if (!cursor.moveToFirst()) return null;
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : cursor.getString(i));
            }
            return row;
        } finally {
            cursor.close();
        }
    }

    static Map<String, Object> querySyncObjectDetails(SQLiteDatabase db, Long id) {
        Map<String, String> row = firstRow(query(db, "SELECT * FROM operations WHERE _id = ?", id));
        return row == null ? null : new HashMap<String, Object>(row);
    }

    /** The keyed values of a sync object, or null when it has none. */
    static Map<String, String> querySyncObjectMetadata(SQLiteDatabase db, Long id) {
        Cursor cursor = query(db, "SELECT key, value FROM local_keyed_values WHERE object_type = 'operation' AND object_id = ?", id);
        try {
            Map<String, String> metadata = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                metadata.put(cursor.getString(0), cursor.getString(1));
            }
            return metadata.isEmpty() ? null : metadata;
        } finally {
            cursor.close();
        }
    }

    static List<Content> queryEventContents(SQLiteDatabase db, Long eventId) {
        Cursor cursor = SqlQueries.queryContents(db, eventId);
        try {
            return CursorMappers.readContents(cursor);
        } finally {
            cursor.close();
        }
    }

    static List<KeyedValue> queryKeyedValues(SQLiteDatabase db, EntityType type, Long objectId, PartFlag flag) {
        Cursor cursor = SqlQueries.queryMessagesFiltered(db, type, objectId, flag);
        try {
            return CursorMappers.readMessages(cursor);
        } finally {
            cursor.close();
        }
    }

    static List<String> queryConversationParticipants(SQLiteDatabase db, Long conversationId) {
        Cursor cursor = SqlQueries.queryNamesById(db, conversationId);
        try {
            return new ArrayList<String>(CursorMappers.readStrings(cursor));
        } finally {
            cursor.close();
        }
    }

    /**
     * The conversation's keyed values as nested metadata: a dotted key such as "a.b" becomes the
     * value b inside the metadata at a.
     */
    static Metadata queryConversationMetadata(SQLiteDatabase db, Long conversationId) {
        Metadata metadata = Metadata.newInstance();
        Cursor cursor = query(db, "SELECT key, value FROM remote_keyed_values WHERE object_type = 'conversation' AND object_id = ?"
                + " ORDER BY key", conversationId);
        try {
            while (cursor.moveToNext()) {
                String[] keys = cursor.getString(0).split("\\.");
                Metadata node = metadata;
                for (int i = 0; i < keys.length - 1; i++) {
                    Object child = node.get(keys[i]);
                    if (!(child instanceof Metadata)) {
                        child = Metadata.newInstance();
                        node.put(keys[i], child);
                    }
                    node = (Metadata) child;
                }
                node.put(keys[keys.length - 1], cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return metadata;
    }

    static Map<String, String> queryConversationState(SQLiteDatabase db, Long conversationId) {
        return firstRow(query(db, "SELECT * FROM conversations WHERE _id = ?", conversationId));
    }

    /** The event row a message was sent or received as, or null. */
    static Map<String, String> queryMessageTransportInfo(SQLiteDatabase db, Long messageId) {
        return firstRow(query(db, "SELECT events.* FROM events JOIN messages ON messages.event_database_id = events._id"
                + " WHERE messages._id = ?", messageId));
    }
}
