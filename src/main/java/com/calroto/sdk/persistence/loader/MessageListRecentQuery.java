/*
 * Lists SyncedChange objects from SqlQueries.queryRecentSyncedChanges, mapped by
 * CursorMappers.readSyncedChanges, the same mapper the All, Latest and Pending variants use.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncedChange;

import java.util.List;

/**
 * No fields, so every instance runs the same query.
 */
final class MessageListRecentQuery implements CursorReader<List<SyncedChange>> {
    @Override
    public List<SyncedChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryRecentSyncedChanges(db);
    }
    public List<SyncedChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncedChanges(cursor);
    }
}
