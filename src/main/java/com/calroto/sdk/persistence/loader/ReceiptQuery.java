/*
 * Maps the cursor from SqlQueries.queryClientRecords to a list of ClientRecord with
 * CursorMappers.readClientRecords; the query takes no arguments and the class keeps no state.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.ClientRecord;

import java.util.List;

final class ReceiptQuery implements CursorReader<List<ClientRecord>> {
    @Override
    public List<ClientRecord> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryClientRecords(db);
    }
    public List<ClientRecord> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readClientRecords(cursor);
    }
}
