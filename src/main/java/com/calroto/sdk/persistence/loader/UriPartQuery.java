/*
 * Loads ConversationEntry objects for a Uri: createCursor passes the uri to
 * SqlQueries.queryConversationEntriesByUri, and readResult maps rows via
 * CursorMappers.readConversationEntries, the mapper UuidPartQuery uses with a UUID instead.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.model.conversation.ConversationEntry;

import java.util.List;

final class UriPartQuery implements CursorReader<List<ConversationEntry>> {
    /**
     * Held as given; a null uri goes straight to SqlQueries.
     */
    final Uri uri;

    UriPartQuery(Uri uri) {
        this.uri = uri;
    }

    @Override
    public List<ConversationEntry> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryConversationEntriesByUri(db, uri);
    }
    public List<ConversationEntry> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readConversationEntries(cursor);
    }
}
