/*
 * Loads CachedPart rows for a Uri via SqlQueries.queryCachedPartsByUri and maps them with
 * CursorMappers.readCachedParts, the same mapper TransferStatusQuery uses with a status array
 * instead of a uri.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.conversation.CachedPart;

import java.util.List;

final class UriTransferQuery implements CursorReader<List<CachedPart>> {
    final Uri uri;

    UriTransferQuery(Uri uri) {
        this.uri = uri;
    }

    @Override
    public List<CachedPart> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryCachedPartsByUri(db, uri);
    }
    public List<CachedPart> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readCachedParts(cursor);
    }
}
