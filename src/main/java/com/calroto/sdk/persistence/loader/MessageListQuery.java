/*
 * Turns the cursor from SqlQueries.querySyncedChanges into a list of SyncedChange using
 * CursorMappers.readSyncedChanges; the query has no arguments and the class holds no state.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncedChange;

import java.util.List;

final class MessageListQuery implements CursorReader<List<SyncedChange>> {
    @Override
    public List<SyncedChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.querySyncedChanges(db);
    }
    public List<SyncedChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncedChanges(cursor);
    }
}
