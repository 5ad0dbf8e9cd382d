/*
 * Loads SyncedChange objects from SqlQueries.queryLatestSyncedChanges, reading the cursor with
 * CursorMappers.readSyncedChanges; the class has no fields, so one instance can be reused for
 * repeated loads.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncedChange;

import java.util.List;

final class MessageListLatestQuery implements CursorReader<List<SyncedChange>> {
    @Override
    public List<SyncedChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryLatestSyncedChanges(db);
    }
    public List<SyncedChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncedChanges(cursor);
    }
}
