/*
 * Loads the SyncObject list linked to one participant key. createCursor calls
 * SqlQueries.queryParticipantSyncObjects with the stored key, and parseResult maps the rows with
 * readSyncObjects, the same mapper the by-id and all-objects queries use.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.core.SyncObject;

import java.util.List;

final class ParticipantIdListQuery implements CursorReader {
    final Long key;

    ParticipantIdListQuery(Long key) {
        this.key = key;
    }

    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.queryParticipantSyncObjects(database, key);
    }

    public List<SyncObject> parseResult(SQLiteDatabase database, Cursor cursor) {
        return CursorMappers.readSyncObjects(cursor);
    }
}
