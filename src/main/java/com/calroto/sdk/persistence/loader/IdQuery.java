/*
 * Fetches SyncableChange rows for one id, with no limit argument, through
 * SqlQueries.querySyncableChangesById and maps them with CursorMappers.readSyncableChanges;
 * IdLimitQuery uses the same mapper but also passes a limit.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncableChange;

import java.util.List;

final class IdQuery implements CursorReader<List<SyncableChange>> {
    /**
     * Boxed, so null is accepted and passed to SqlQueries unchanged.
     */
    final Long id;

    IdQuery(Long id) {
        this.id = id;
    }

    @Override
    public List<SyncableChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.querySyncableChangesById(db, id);
    }
    public List<SyncableChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncableChanges(cursor);
    }
}
