package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Create and return a Cursor
 *
 * @param <T> Return Type
 */
interface CursorReader<T> {
    /**
     * Called first. The returned cursor is then passed to readResult.
     */
    Cursor createCursor(SQLiteDatabase db);

    T readResult(SQLiteDatabase db, Cursor cursor);
}
