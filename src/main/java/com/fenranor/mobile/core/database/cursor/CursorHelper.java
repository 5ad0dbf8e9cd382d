/*
 * Base for the table helpers: each subclass supplies setValues to turn one item into ContentValues
 * and readCursor to build one item from the cursor's current row, and setValuesArray applies
 * setValues across a list, giving the array form that ContentResolver.bulkInsert takes.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

public abstract class CursorHelper<T> {

    public abstract ContentValues setValues(Context ctx, T item);

    public abstract T readCursor(Context ctx, Cursor cursor);

    /**
     * Keeps list order, so element i of the result comes from item i; an empty list yields an
     * empty array.
     */
    public ContentValues[] setValuesArray(Context ctx, List<T> itemsList) {
        int itemCount = itemsList.size();
        ContentValues[] tableValues = new ContentValues[itemCount];
        for (int i = 0; i < itemCount; i++) {
            tableValues[i] = setValues(ctx, itemsList.get(i));
        }
        return tableValues;
    }

    public static int getId(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("_id"));
    }
}
