/*
 * Loads ConversationMetadata for one id via SqlQueries.queryConversationMetadataListById and maps
 * the cursor with CursorMappers.readConversationMetadata, the same mapper IdPartsQuery and
 * IdPartsCountQuery use.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.ConversationMetadata;

import java.util.List;

final class IdPartsListQuery implements CursorReader<List<ConversationMetadata>> {
    /**
     * Boxed id, fixed at construction and read on every createCursor call.
     */
    final Long id;

    IdPartsListQuery(Long id) {
        this.id = id;
    }

    @Override
    public List<ConversationMetadata> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryConversationMetadataListById(db, id);
    }
    public List<ConversationMetadata> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readConversationMetadata(cursor);
    }
}
