/*
 * Loads every stored sync entry: createCursor opens the cursor through SqlQueries.queryAllEntries,
 * and readResult passes it to parseResult, which maps the rows to a SyncEntry list with
 * CursorMappers.readSyncEntries.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.model.SyncEntry;

import java.util.List;

final class AllEntriesQuery implements CursorReader {
    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.queryAllEntries(database);
    }

    public List<SyncEntry> parseResult(SQLiteDatabase database, Cursor cursor) {
        return CursorMappers.readSyncEntries(cursor);
    }
}
