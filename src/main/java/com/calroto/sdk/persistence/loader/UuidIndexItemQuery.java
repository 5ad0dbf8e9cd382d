/*
 * Looks up one SyncEntry by a UUID and an int index, both fixed at construction and passed
 * together to SqlQueries.querySyncEntryByUuidAndIndex.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.model.SyncEntry;

import java.util.List;
import java.util.UUID;

/**
 * Provides a single item from the local db: the first result, or null when there is none.
 */
final class UuidIndexItemQuery implements CursorReader {
    final UUID uuid;
    final int index;

    UuidIndexItemQuery(UUID uuid, int index) {
        this.uuid = uuid;
        this.index = index;
    }

    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.querySyncEntryByUuidAndIndex(database, uuid, index);
    }

    public SyncEntry parseResult(SQLiteDatabase database, Cursor cursor) {
        // When the mapper yields several entries, only list.get(0) is kept, so the row order the
        // query produces decides the result; a two-entry list returns its first entry.
        List<SyncEntry> list = CursorMappers.readSyncEntries(cursor);
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
