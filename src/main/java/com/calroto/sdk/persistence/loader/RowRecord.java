package com.calroto.sdk.persistence.loader;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.calroto.sdk.conversation.ClientRecord;
import com.calroto.sdk.conversation.ConversationMetadata;
import com.calroto.sdk.conversation.PartRecord;
import com.calroto.sdk.internal.model.conversation.ConversationEntry;
import com.calroto.sdk.internal.model.conversation.MessageEntry;
import com.calroto.sdk.internal.sync.ConversationEvent;
import com.calroto.transport.model.Mutation;
import com.calroto.transport.model.SyncEntry;
import com.calroto.transport.thrift.sync.Content;

/**
 * One row of a loader query, with the values of its columns.
 */
final class RowRecord implements SyncEntry, Mutation, ClientRecord, ConversationEntry, MessageEntry, ConversationEvent,
        ConversationMetadata, PartRecord, Content {
    final ContentValues values;

    RowRecord(Cursor cursor) {
        values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
    }

    @Override
    public String toString() {
        return "Row" + values;
    }
}
