/*
 * Fetches Mutation rows for a target and UUID, capped by a limit: createCursor passes all three to
 * SqlQueries.queryMutationsLimited, and readResult maps the cursor with
 * CursorMappers.readMutations.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.model.Mutation;
import com.calroto.transport.thrift.sync.MutationTarget;

import java.util.List;
import java.util.UUID;

final class MutationTargetPagedQuery implements CursorReader<List<Mutation>> {
    final MutationTarget target;
    final UUID uuid;
    /**
     * Boxed Integer, so null can be stored and is passed on unchanged; how a null limit is handled
     * is left to queryMutationsLimited.
     */
    final Integer limit;

    MutationTargetPagedQuery(MutationTarget target, UUID uuid, Integer limit) {
        this.target = target;
        this.uuid = uuid;
        this.limit = limit;
    }

    @Override
    public List<Mutation> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryMutationsLimited(db, target, uuid, limit);
    }
    public List<Mutation> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readMutations(cursor);
    }
}
