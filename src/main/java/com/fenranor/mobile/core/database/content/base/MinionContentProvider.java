/*
 * Defines the shared contract for table handlers that query, insert, delete and update through a
 * SQLiteDatabase handed in by the caller, and that report the MIME type and base path each one
 * serves.
 */
package com.fenranor.mobile.core.database.content.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class MinionContentProvider {

    /**
     * Stays null until setContext is called; nothing in this class sets it otherwise.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder);

    public abstract long insert(SQLiteDatabase database, Uri uri, ContentValues values);

    public abstract int delete(SQLiteDatabase database, Uri uri, String selection, String[] selectionArgs);

    public abstract int update(SQLiteDatabase database, Uri uri, ContentValues values, String selection,
                      String[] selectionArgs);

    public abstract String getType();

    public abstract String getBasePath();
}
