package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.KeyedValue;
import com.calroto.sdk.conversation.PartFlag;
import com.calroto.sdk.conversation.EntityType;

import java.util.List;

/**
 * Reads the {@link KeyedValue} list matching the given type, key and direction.
 */
final class FilteredRecordListQuery implements CursorReader {
    final PartFlag direction;
    final EntityType type;
    final Long key;

    /**
     * Parameters come in the order type, key, direction, matching queryMessagesFiltered. The
     * fields are declared in the reverse order.
     */
    FilteredRecordListQuery(EntityType type, Long key, PartFlag direction) {
        this.type = type;
        this.key = key;
        this.direction = direction;
    }

    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.queryMessagesFiltered(database, type, key, direction);
    }

    public List<KeyedValue> parseResult(SQLiteDatabase database, Cursor cursor) {
        // Uses the same KeyedValue mapping as MessageIdListQuery, so the two differ only in which
        // cursor createCursor opens.
        return CursorMappers.readMessages(cursor);
    }
}
