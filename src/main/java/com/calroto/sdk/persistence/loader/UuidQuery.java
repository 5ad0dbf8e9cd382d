/*
 * Selects SyncableChange rows for a UUID through SqlQueries.querySyncableChangesByUuid, without a
 * limit argument, and maps them via CursorMappers.readSyncableChanges; UuidLimitQuery adds a row
 * cap.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.persistence.sync.SyncableChange;

import java.util.List;
import java.util.UUID;

final class UuidQuery implements CursorReader<List<SyncableChange>> {
    /**
     * Final and boxed, so null can be stored and is passed on unchanged.
     */
    final UUID uuid;

    UuidQuery(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public List<SyncableChange> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.querySyncableChangesByUuid(db, uuid);
    }
    public List<SyncableChange> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncableChanges(cursor);
    }
}
