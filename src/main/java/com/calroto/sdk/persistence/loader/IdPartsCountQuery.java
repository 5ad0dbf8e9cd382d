/*
 * Maps the cursor from SqlQueries.queryConversationMetadataCountById into a list of
 * ConversationMetadata; it differs from IdPartsQuery and IdPartsListQuery only in the SqlQueries
 * method it calls.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.ConversationMetadata;

import java.util.List;

final class IdPartsCountQuery implements CursorReader<List<ConversationMetadata>> {
    final Long id;

    IdPartsCountQuery(Long id) {
        this.id = id;
    }

    /**
     * The result stays a list of ConversationMetadata because the cursor goes through the same
     * mapper as the other metadata queries.
     */
    @Override
    public List<ConversationMetadata> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryConversationMetadataCountById(db, id);
    }
    public List<ConversationMetadata> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readConversationMetadata(cursor);
    }
}
