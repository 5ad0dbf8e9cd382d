/*
 * Loads CachedPart rows for a set of MessagePart.TransferStatus values: createCursor passes the
 * array to SqlQueries.queryCachedPartsByStatus, and readResult maps the cursor with
 * CursorMappers.readCachedParts.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.CachedPart;
import com.calroto.sdk.messaging.MessagePart;

import java.util.List;

final class TransferStatusQuery implements CursorReader<List<CachedPart>> {
    /**
     * The array is stored by reference, not copied, so changes the caller makes to it before
     * createCursor runs alter the query.
     */
    final MessagePart.TransferStatus[] statuses;

    TransferStatusQuery(MessagePart.TransferStatus[] statuses) {
        this.statuses = statuses;
    }

    @Override
    public List<CachedPart> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryCachedPartsByStatus(db, statuses);
    }

    public List<CachedPart> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readCachedParts(cursor);
    }
}
