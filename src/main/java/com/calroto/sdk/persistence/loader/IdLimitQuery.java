/*
 * Fetches SyncableChange rows for an id, capped by a limit: createCursor passes id and limit to
 * SqlQueries.querySyncableChangesByIdLimit, and readResult maps the cursor with
 * CursorMappers.readSyncableChanges.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncableChange;

import java.util.List;

final class IdLimitQuery implements CursorReader<List<SyncableChange>> {
    /**
     * A boxed Long, unlike the primitive id in LongIdLimitQuery, so a null can reach SqlQueries
     * here.
     */
    final Long id;
    final int limit;

    IdLimitQuery(Long id, int limit) {
        this.id = id;
        this.limit = limit;
    }

    @Override
    public List<SyncableChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.querySyncableChangesByIdLimit(db, id, limit);
    }
    public List<SyncableChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncableChanges(cursor);
    }
}
