/*
 * Looks up ConversationMetadata by an id and a key: createCursor forwards both fields to
 * SqlQueries.queryConversationMetadataByKey, and readResult turns the cursor into a list through
 * CursorMappers.readConversationMetadata.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.ConversationMetadata;

import java.util.List;

final class IdKeyPartsQuery implements CursorReader<List<ConversationMetadata>> {
    /**
     * Both fields are set once in the constructor and read only when createCursor runs, so one
     * instance always issues the same query.
     */
    final Long id;
    final String key;

    IdKeyPartsQuery(Long id, String key) {
        this.id = id;
        this.key = key;
    }

    @Override
    public List<ConversationMetadata> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryConversationMetadataByKey(db, id, key);
    }
    public List<ConversationMetadata> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readConversationMetadata(cursor);
    }
}
