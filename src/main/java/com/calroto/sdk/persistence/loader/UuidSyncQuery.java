/*
 * Loads SyncObject rows for a UUID: createCursor passes the uuid to
 * SqlQueries.querySyncObjectsByUuid, and readResult maps the cursor with
 * CursorMappers.readSyncObjects, as PendingSyncQuery and SyncBatchQuery do for their argument-free
 * queries.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.core.SyncObject;

import java.util.List;
import java.util.UUID;

final class UuidSyncQuery implements CursorReader<List<SyncObject>> {
    final UUID uuid;

    UuidSyncQuery(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public List<SyncObject> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.querySyncObjectsByUuid(db, uuid);
    }
    public List<SyncObject> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readSyncObjects(cursor);
    }
}
