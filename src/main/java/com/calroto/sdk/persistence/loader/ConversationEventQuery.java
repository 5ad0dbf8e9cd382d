/*
 * Reads the rows that SqlQueries.queryConversationEvents returns and maps them to
 * ConversationEvent objects through CursorMappers.readConversationEvents; the query takes no
 * arguments, so instances hold no state and all behave the same.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.sync.ConversationEvent;

import java.util.List;

final class ConversationEventQuery implements CursorReader<List<ConversationEvent>> {
    /**
     * Only forwards to parse, which does the cursor mapping.
     */
    @Override
    public List<ConversationEvent> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryConversationEvents(db);
    }
    public List<ConversationEvent> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readConversationEvents(cursor);
    }
}
