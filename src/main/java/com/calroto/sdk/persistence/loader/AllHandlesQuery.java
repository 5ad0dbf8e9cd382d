/*
 * Loads every SyncObject. SqlQueries.queryAllSyncObjects opens the cursor, and
 * CursorMappers.readSyncObjects turns its rows into a list, which readResult returns as Object for
 * CursorReader callers.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.core.SyncObject;

import java.util.List;

final class AllHandlesQuery implements CursorReader {
    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.queryAllSyncObjects(database);
    }

    public List<SyncObject> parseResult(SQLiteDatabase database, Cursor cursor) {
        return CursorMappers.readSyncObjects(cursor);
    }
}
