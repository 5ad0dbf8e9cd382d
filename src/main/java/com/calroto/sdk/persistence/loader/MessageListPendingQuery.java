/*
 * Reads the SyncedChange rows that SqlQueries.queryPendingSyncedChanges returns and maps them with
 * CursorMappers.readSyncedChanges.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncedChange;

import java.util.List;

final class MessageListPendingQuery implements CursorReader<List<SyncedChange>> {
    @Override
    public List<SyncedChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryPendingSyncedChanges(db);
    }
    /**
     * Public, so a caller holding a matching cursor can map it without going through readResult.
     */
    public List<SyncedChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncedChanges(cursor);
    }
}
