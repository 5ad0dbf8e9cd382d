/*
 * Maps the rows from SqlQueries.queryAllSyncedChanges into SyncedChange objects with
 * CursorMappers.readSyncedChanges.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncedChange;

import java.util.List;

final class MessageListAllQuery implements CursorReader<List<SyncedChange>> {
    /**
     * Stateless; the four other MessageList queries share this mapper and differ only in the
     * SqlQueries method they call.
     */
    @Override
    public List<SyncedChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryAllSyncedChanges(db);
    }
    public List<SyncedChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncedChanges(cursor);
    }
}
