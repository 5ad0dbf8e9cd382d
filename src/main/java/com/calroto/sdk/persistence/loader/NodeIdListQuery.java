/*
 * Loads the ClientRecord list for one key. createCursor passes the stored key to
 * SqlQueries.queryClientRecordsByKey, and readResult forwards the cursor to parseResult for
 * mapping.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.ClientRecord;

import java.util.List;

/**
 * Reads the {@link ClientRecord} list stored for the given key.
 */
final class NodeIdListQuery implements CursorReader {
    final Long key;

    NodeIdListQuery(Long key) {
        this.key = key;
    }

    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.queryClientRecordsByKey(database, key);
    }

    /**
     * The filtered ClientRecord query uses the same readClientRecords mapper, so both return the
     * same list shape and differ only in the cursor they open.
     */
    public List<ClientRecord> parseResult(SQLiteDatabase database, Cursor cursor) {
        return CursorMappers.readClientRecords(cursor);
    }
}
