/*
 * Reads PartRecord rows for an id into a map keyed by String, built by
 * CursorMappers.readPartRecords from the cursor that SqlQueries.queryPartRecords returns.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.PartRecord;

import java.util.Map;

final class IdMapQuery implements CursorReader<Map<String, PartRecord>> {
    final Long id;

    IdMapQuery(Long id) {
        this.id = id;
    }

    /**
     * Named parseMap rather than parse because the result is a map; SingleIdMapQuery calls the
     * same mapper but keeps one value.
     */
    @Override
    public Map<String, PartRecord> readResult(SQLiteDatabase db, Cursor cursor) {
        return parseMap(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryPartRecords(db, id);
    }
    public Map<String, PartRecord> parseMap(SQLiteDatabase db, Cursor cursor) {
       return CursorMappers.readPartRecords(cursor);
    }
}
