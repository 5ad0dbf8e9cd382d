/*
 * Loads the SyncObject list for one id. The constructor's key is held in a final field and handed
 * to SqlQueries.querySyncObjectsById by createCursor, and CursorMappers.readSyncObjects turns the
 * resulting rows into a list.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.core.SyncObject;

import java.util.List;

final class IdItemListQuery implements CursorReader {
    final Long key;

    IdItemListQuery(Long key) {
        this.key = key;
    }

    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.querySyncObjectsById(database, key);
    }

    public List<SyncObject> parseResult(SQLiteDatabase database, Cursor cursor) {
        return CursorMappers.readSyncObjects(cursor);
    }
}
