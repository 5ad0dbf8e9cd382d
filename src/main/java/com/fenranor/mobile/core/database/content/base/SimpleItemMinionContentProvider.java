/*
 * Handles single-row access addressed by a Uri that ends in a row id. Query, delete and update all
 * target the row whose _id equals the Uri's last path segment, and insert is refused.
 */
package com.fenranor.mobile.core.database.content.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Providing basic content provider functions for a single row,
 * for Uri like "basePath/#"
 */
public class SimpleItemMinionContentProvider extends MinionContentProvider {

    private final String basePath;
    private final String tableName;
    private final String type;

    public SimpleItemMinionContentProvider(String basePath, String tableName, String type) {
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
        // The caller's selection and selectionArgs are replaced, not combined. For a Uri like
        // "items/15", the segment "15" is bound to _id=?, so only rows with _id 15 are read.
        String selectionItem = "_id=?";

        selectionArgs = new String[]{uri.getLastPathSegment()};
        return database.query(tableName, projection, selectionItem, selectionArgs, null, null, sortOrder);
    }

    @Override
    public long insert(SQLiteDatabase database, Uri uri, ContentValues values) {
        // Inserting is not supported for a single-row Uri, so every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(SQLiteDatabase database, Uri uri, String selection, String[] selectionArgs) {
        String selectionItem = "_id=?";

        // As in query, the passed selection is dropped and only rows whose _id equals the Uri's
        // last segment are deleted. The return value is the number of rows removed.
        selectionArgs = new String[]{uri.getLastPathSegment()};
        return database.delete(tableName, selectionItem, selectionArgs);
    }

    @Override
    public int update(SQLiteDatabase database, Uri uri, ContentValues values, String selection,
               String[] selectionArgs) {
        String selectionItem = "_id=?";

        // Only the matched row receives the new values; the caller's own selection has no effect.
        selectionArgs = new String[]{uri.getLastPathSegment()};
        return database.update(tableName, values, selectionItem, selectionArgs);
    }

    @Override
    public String getType() {
        return type;
    }
}
