/*
 * Loads the Mutation rows that SqlQueries.queryAllMutations returns, with no filter argument, and
 * maps the cursor through CursorMappers.readMutations, the mapper MutationTargetQuery and
 * MutationTargetPagedQuery also use.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.model.Mutation;

import java.util.List;

final class MutationListQuery implements CursorReader<List<Mutation>> {
    @Override
    public List<Mutation> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryAllMutations(db);
    }
    public List<Mutation> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readMutations(cursor);
    }
}
