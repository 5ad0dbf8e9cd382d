package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

final class IdFirstNameQuery implements CursorReader {
    final Long key;

    IdFirstNameQuery(Long key) {
        this.key = key;
    }

    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.queryNamesById(database, key);
    }

    // Only the first value of the result set is returned, or null when it is empty.
    public String parseResult(SQLiteDatabase database, Cursor cursor) {
        Set<String> list = CursorMappers.readStrings(cursor);
        // The value chosen as first depends on the iteration order of the Set that readStrings
        // returns. With several names, it need not be the first row.
        return list == null || list.isEmpty() ? null : list.iterator().next();
    }
}
