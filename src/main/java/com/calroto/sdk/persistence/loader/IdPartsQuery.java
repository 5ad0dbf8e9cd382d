/*
 * Loads ConversationMetadata rows for one id: createCursor calls
 * SqlQueries.queryConversationMetadataById with the stored id, and readResult delegates to parse,
 * which maps the rows via CursorMappers.readConversationMetadata.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.ConversationMetadata;

import java.util.List;

final class IdPartsQuery implements CursorReader<List<ConversationMetadata>> {
    final Long id;

    IdPartsQuery(Long id) {
        this.id = id;
    }

    @Override
    public List<ConversationMetadata> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryConversationMetadataById(db, id);
    }
    /**
     * Public, so a cursor obtained elsewhere can be mapped the same way without going through
     * readResult.
     */
    public List<ConversationMetadata> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readConversationMetadata(cursor);
    }
}
