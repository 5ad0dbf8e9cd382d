/*
 * Loads a list of Content rows for one id: createCursor hands the stored id to
 * SqlQueries.queryContents, and readResult passes the cursor through parse to
 * CursorMappers.readContents.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.thrift.sync.Content;

import java.util.List;

final class ContentByIdQuery implements CursorReader<List<Content>> {
    /**
     * Boxed, so null can be stored; the value is passed to SqlQueries unchanged.
     */
    final Long id;

    ContentByIdQuery(Long id) {
        this.id = id;
    }

    @Override
    public List<Content> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryContents(db, id);
    }
    public List<Content> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readContents(cursor);
    }
}
