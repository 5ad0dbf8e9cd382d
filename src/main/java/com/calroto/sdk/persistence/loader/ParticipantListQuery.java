/*
 * Reads the cursor from SqlQueries.querySyncableChanges into SyncableChange objects with
 * CursorMappers.readSyncableChanges; it takes no arguments, unlike IdQuery and UuidQuery, which
 * use the same mapper with a filter value.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncableChange;

import java.util.List;

final class ParticipantListQuery implements CursorReader<List<SyncableChange>> {
    @Override
    public List<SyncableChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.querySyncableChanges(db);
    }
    public List<SyncableChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncableChanges(cursor);
    }
}
