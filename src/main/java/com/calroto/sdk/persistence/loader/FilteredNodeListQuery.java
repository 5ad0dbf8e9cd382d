/*
 * Loads ClientRecord rows filtered by kind, key and flag. The three constructor values are kept in
 * final fields and passed unchanged to SqlQueries.queryClientRecordsFiltered when createCursor
 * runs, and parseResult maps the rows through CursorMappers.readClientRecords.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.conversation.ClientRecord;
import com.calroto.sdk.internal.model.conversation.ClientRecordFlag;
import com.calroto.sdk.internal.model.conversation.ClientRecordKind;

import java.util.List;

/**
 * Reads the {@link ClientRecord} list matching the given type, key and direction.
 */
final class FilteredNodeListQuery implements CursorReader {

    final ClientRecordFlag direction;
    final ClientRecordKind type;
    /**
     * The key is a boxed Long stored as given, so a null key reaches the filtered query unchanged.
     */
    final Long key;

    /**
     * The arguments come in the order type, key, direction, the same order the filtered query call
     * takes them, not the order of the field declarations.
     */
    FilteredNodeListQuery(ClientRecordKind type, Long key, ClientRecordFlag direction) {
        this.type = type;
        this.key = key;
        this.direction = direction;
    }

    @Override
    public Object readResult(SQLiteDatabase database, Cursor cursor) {
        return parseResult(database, cursor);
    }

    @Override
    public Cursor createCursor(SQLiteDatabase database) {
        return SqlQueries.queryClientRecordsFiltered(database, type, key, direction);
    }

    public List<ClientRecord> parseResult(SQLiteDatabase database, Cursor cursor) {
        return CursorMappers.readClientRecords(cursor);
    }
}
