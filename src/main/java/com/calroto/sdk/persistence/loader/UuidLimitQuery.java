/*
 * Fetches SyncableChange rows for a UUID, capped by limit, through
 * SqlQueries.querySyncableChangesByUuidLimit, and maps them with
 * CursorMappers.readSyncableChanges.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncableChange;

import java.util.List;
import java.util.UUID;

final class UuidLimitQuery implements CursorReader<List<SyncableChange>> {
    final UUID uuid;
    /**
     * A primitive int, so it always holds a number; its range isn't checked here and it is passed
     * on unchanged.
     */
    final int limit;

    UuidLimitQuery(UUID uuid, int limit) {
        this.uuid = uuid;
        this.limit = limit;
    }

    @Override
    public List<SyncableChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.querySyncableChangesByUuidLimit(db, uuid, limit);
    }
    public List<SyncableChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncableChanges(cursor);
    }
}
