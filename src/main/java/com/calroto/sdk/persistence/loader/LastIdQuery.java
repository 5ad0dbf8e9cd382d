/*
 * Reads a single Long from the cursor that SqlQueries.queryLastId returns, using
 * CursorMappers.readLastId; it takes no parameters, so every instance runs the same query.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class LastIdQuery implements CursorReader<Long> {
    @Override
    public Long readResult(SQLiteDatabase db, Cursor cursor) {
        return parseId(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryLastId(db);
    }
    public Long parseId(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readLastId(cursor);
    }
}
