/*
 * Fetches SyncableChange rows by a primitive long id and a row limit through
 * SqlQueries.querySyncableChangesByLongIdLimit, then maps them with
 * CursorMappers.readSyncableChanges.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncableChange;

import java.util.List;

final class LongIdLimitQuery implements CursorReader<List<SyncableChange>> {
    /**
     * Primitive, so unlike the Long in IdLimitQuery it can't be null; passing a null Long to the
     * constructor throws NullPointerException on unboxing.
     */
    final long id;
    final int limit;

    LongIdLimitQuery(long id, int limit) {
        this.id = id;
        this.limit = limit;
    }

    @Override
    public List<SyncableChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.querySyncableChangesByLongIdLimit(db, id, limit);
    }
    public List<SyncableChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncableChanges(cursor);
    }
}
