package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids and uris that link loaded rows, read from the tables SqlQueries describes.
 */
final class ReferenceQueries {
    private ReferenceQueries() {
    }

    private static Cursor query(SQLiteDatabase db, String sql, Long id) {
        return db.rawQuery(sql, new String[]{id == null ? null : String.valueOf(id)});
    }

    private static String firstString(Cursor cursor) {
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static Long firstLong(Cursor cursor) {
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    static Uri queryConversationUri(SQLiteDatabase db, Long conversationId) {
        String uri = firstString(query(db, "SELECT uri FROM conversations WHERE _id = ?", conversationId));
        return uri == null ? null : Uri.parse(uri);
    }

    static Uri queryMessageUri(SQLiteDatabase db, Long messageId) {
        String uri = firstString(query(db, "SELECT uri FROM messages WHERE _id = ?", messageId));
        return uri == null ? null : Uri.parse(uri);
    }

    /** The newest message of the conversation that is not deleted, or null. */
    static Long queryLastMessageReference(SQLiteDatabase db, Long conversationId) {
        return firstLong(query(db, "SELECT _id FROM messages WHERE conversation_database_id = ? AND is_deleted = 0"
                + " ORDER BY position DESC LIMIT 1", conversationId));
    }

    static Long queryMessageIdForEvent(SQLiteDatabase db, Long eventId) {
        return firstLong(query(db, "SELECT _id FROM messages WHERE event_database_id = ?", eventId));
    }

    static List<Uri> queryPartUris(SQLiteDatabase db, Long messageId) {
        List<Uri> uris = new ArrayList<Uri>();
        Cursor cursor = query(db, "SELECT uri FROM message_parts WHERE message_database_id = ? ORDER BY part_index", messageId);
        try {
            while (cursor.moveToNext()) {
                uris.add(Uri.parse(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return uris;
    }
}
