/*
 * Fetches MessageEntry rows for a Uri through SqlQueries.queryMessageEntries and maps them with
 * CursorMappers.readMessageEntries.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.model.conversation.MessageEntry;

import java.util.List;

final class UriSyncQuery implements CursorReader<List<MessageEntry>> {
    final Uri uri;

    UriSyncQuery(Uri uri) {
        this.uri = uri;
    }

    /**
     * Only forwards to parse; since parse is public, an existing cursor can be mapped without
     * calling createCursor.
     */
    @Override
    public List<MessageEntry> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryMessageEntries(db, uri);
    }
    public List<MessageEntry> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readMessageEntries(cursor);
    }
}
