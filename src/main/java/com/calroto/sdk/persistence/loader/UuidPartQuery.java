/*
 * Loads ConversationEntry objects for a UUID: createCursor forwards the uuid to
 * SqlQueries.queryConversationEntriesByUuid, and readResult maps the rows with
 * CursorMappers.readConversationEntries.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.model.conversation.ConversationEntry;

import java.util.List;
import java.util.UUID;

final class UuidPartQuery implements CursorReader<List<ConversationEntry>> {
    /**
     * Set once in the constructor and reused on every createCursor call.
     */
    final UUID uuid;

    UuidPartQuery(UUID uuid) {
        this.uuid = uuid;
    }
    @Override
    public List<ConversationEntry> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryConversationEntriesByUuid(db, uuid);
    }
    public List<ConversationEntry> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readConversationEntries(cursor);
    }
}
