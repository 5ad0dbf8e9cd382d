/*
 * Handles whole-table access to one named table. Each operation passes the caller's selection,
 * arguments and sort order straight to the database without using the Uri, and insert overwrites a
 * conflicting row.
 */
package com.fenranor.mobile.core.database.content.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Providing basic content provider functions for a whole table, like
 * {@link android.content.ContentProvider ContentProvider}
 */
public class SimpleMinionContentProvider extends MinionContentProvider {

    private final String basePath;
    private final String tableName;
    private final String type;

    public SimpleMinionContentProvider(String basePath, String tableName, String type) {
        this.basePath = basePath;
        this.tableName = tableName;
        this.type = type;
    }

    @Override
    public String getBasePath() {
        return basePath;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // groupBy and having are always null, so the result is plain rows in the given sortOrder.
        return database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public long insert(SQLiteDatabase database, Uri uri, ContentValues values) {
        // With CONFLICT_REPLACE, an insert whose key or unique column matches an existing row
        // deletes that row and stores the new one. The result is the new row id, or -1 if the
        // insert fails.
        return database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public int delete(SQLiteDatabase database, Uri uri, String selection, String[] selectionArgs) {
        return database.delete(tableName, selection, selectionArgs);
    }

    @Override
    public int update(SQLiteDatabase database, Uri uri, ContentValues values, String selection,
               String[] selectionArgs) {
        // Returns the number of rows changed; a null selection updates every row in the table.
        return database.update(tableName, values, selection, selectionArgs);
    }

    @Override
    public String getType() {
        return type;
    }
}
