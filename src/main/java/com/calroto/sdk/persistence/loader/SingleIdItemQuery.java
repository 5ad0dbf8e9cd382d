package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.model.SyncEntry;

import java.util.List;

/**
 * Provides a single item from the local db: the first result, or null when there is none.
 */
final class SingleIdItemQuery implements CursorReader {
    final Long key;

    SingleIdItemQuery(Long key) {
        this.key = key;
    }

    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.querySyncEntryById(database, key);
    }

    public SyncEntry parseResult(SQLiteDatabase database, Cursor cursor) {
        List<SyncEntry> list = CursorMappers.readSyncEntries(cursor);
        // A null list and an empty list both give null, so callers see no difference between them.
        // Any rows after the first are dropped.
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
