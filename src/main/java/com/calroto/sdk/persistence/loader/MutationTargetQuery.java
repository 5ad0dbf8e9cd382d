/*
 * Selects the Mutation rows for a MutationTarget and UUID via SqlQueries.queryMutations and maps
 * them with CursorMappers.readMutations; MutationTargetPagedQuery adds a limit and calls
 * queryMutationsLimited instead.
 */
package com.calroto.sdk.persistence.loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.transport.model.Mutation;
import com.calroto.transport.thrift.sync.MutationTarget;

import java.util.List;
import java.util.UUID;

final class MutationTargetQuery implements CursorReader<List<Mutation>> {
    /**
     * Both fields are final and set only in the constructor, so each createCursor call uses the
     * same pair.
     */
    final MutationTarget target;
    final UUID uuid;

    MutationTargetQuery(MutationTarget target, UUID uuid) {
        this.target = target;
        this.uuid = uuid;
    }

    @Override
    public List<Mutation> readResult(SQLiteDatabase db, Cursor cursor) {
        return parse(db, cursor);
    }
    @Override
    public Cursor createCursor(SQLiteDatabase db) {
        return SqlQueries.queryMutations(db, target, uuid);
    }
    public List<Mutation> parse(SQLiteDatabase db, Cursor cursor) {
        return CursorMappers.readMutations(cursor);
    }
}
