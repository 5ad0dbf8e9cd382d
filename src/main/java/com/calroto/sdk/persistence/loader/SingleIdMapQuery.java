/*
 * Looks up the PartRecord for one id: createCursor calls SqlQueries.queryPartRecord, and
 * readResult reduces the mapped rows to one record or null.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.PartRecord;

import java.util.Map;

final class SingleIdMapQuery implements CursorReader<PartRecord> {
    final Long id;

    SingleIdMapQuery(Long id) {
        this.id = id;
    }

    @Override
    public PartRecord readResult(SQLiteDatabase db, Cursor cursor) {
        return parseFirst(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryPartRecord(db, id);
    }
    public PartRecord parseFirst(SQLiteDatabase db, Cursor cursor) {
        // Builds the full map first, as IdMapQuery does, then keeps one value.
        Map<String, PartRecord> result = CursorMappers.readPartRecords(cursor);
        // No rows gives an empty map and so null rather than an exception; callers must check for
        // it.
        if (result.isEmpty()) return null;
        // With more than one entry, the record returned is whichever the map's values iterator
        // yields first.
        return result.values().iterator().next();
    }
}
