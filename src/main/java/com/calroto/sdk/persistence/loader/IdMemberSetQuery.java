/*
 * Loads the member strings for one key. createCursor passes the stored key to
 * SqlQueries.queryMembers, and parseResult returns CursorMappers.readStrings as a Set, so a value
 * repeated across rows appears only once in the result.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

final class IdMemberSetQuery implements CursorReader {
    final Long key;

    IdMemberSetQuery(Long key) {
        this.key = key;
    }

    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.queryMembers(database, key);
    }

    public Set<String> parseResult(SQLiteDatabase database, Cursor cursor) {
        return CursorMappers.readStrings(cursor);
    }
}
