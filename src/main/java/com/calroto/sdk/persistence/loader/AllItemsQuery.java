/*
 * Loads all items as SyncEntry objects. It maps rows with the same readSyncEntries call as the
 * all-entries query and differs only in opening its cursor through SqlQueries.queryAllItems.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.model.SyncEntry;

import java.util.List;

final class AllItemsQuery implements CursorReader {
    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.queryAllItems(database);
    }

    public List<SyncEntry> parseResult(SQLiteDatabase database, Cursor cursor) {
        return CursorMappers.readSyncEntries(cursor);
    }
}
