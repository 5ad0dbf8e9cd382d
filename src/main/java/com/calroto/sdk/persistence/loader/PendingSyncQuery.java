/*
 * Loads SyncObject rows from SqlQueries.queryPendingSyncObjects and maps them with
 * CursorMappers.readSyncObjects, the same mapper SyncBatchQuery and UuidSyncQuery use; with no
 * fields, every instance issues the same query.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.core.SyncObject;

import java.util.List;

final class PendingSyncQuery implements CursorReader<List<SyncObject>> {
    @Override
    public List<SyncObject> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryPendingSyncObjects(db);
    }
    public List<SyncObject> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncObjects(cursor);
    }
}
