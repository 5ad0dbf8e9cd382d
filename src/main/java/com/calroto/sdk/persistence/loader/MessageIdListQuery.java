package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.KeyedValue;

import java.util.List;

/**
 * Reads the {@link KeyedValue} list stored for the given key.
 */
final class MessageIdListQuery implements CursorReader {
    /**
     * Boxed key passed as-is to SqlQueries.queryMessagesByKey; this class never checks it for
     * null.
     */
    final Long key;

    MessageIdListQuery(Long key) {
        this.key = key;
    }

    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        // readResult returns Object for CursorReader, while parseResult keeps the List<KeyedValue>
        // type for direct callers.
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.queryMessagesByKey(database, key);
    }

    public List<KeyedValue> parseResult(SQLiteDatabase database, Cursor cursor) {
        return CursorMappers.readMessages(cursor);
    }
}
