/*
 * Reads SyncObject rows from SqlQueries.queryBatchSyncObjects and maps them through
 * CursorMappers.readSyncObjects; stateless, it differs from PendingSyncQuery only in which
 * SqlQueries method supplies the cursor.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.core.SyncObject;

import java.util.List;

final class SyncBatchQuery implements CursorReader<List<SyncObject>> {
    @Override
    public List<SyncObject> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryBatchSyncObjects(db);
    }
    public List<SyncObject> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncObjects(cursor);
    }
}
