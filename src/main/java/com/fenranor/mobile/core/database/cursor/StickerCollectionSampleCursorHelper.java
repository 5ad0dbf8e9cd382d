/*
 * Maps CollectionSample objects to and from rows of four columns: _id, image, sortingOrder and
 * collectionId. setValues and readCursor use the same column names and must be changed together.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.bean.CollectionSample;

public class StickerCollectionSampleCursorHelper extends CursorHelper<CollectionSample> {

    @Override
    public ContentValues setValues(Context ctx, CollectionSample item) {
        ContentValues tableValues = new ContentValues();
        tableValues.put("_id", item.id);
        tableValues.put("image", item.image);
        tableValues.put("sortingOrder", item.order);
        tableValues.put("collectionId", item.collectionId);
        return tableValues;
    }

    @Override
    public CollectionSample readCursor(Context ctx, Cursor cursor) {
        // Reads the row the cursor is already on, and nothing moves the cursor here; collectionId
        // is read with getInt.
        CollectionSample sample = new CollectionSample();
        sample.id = cursor.getInt(cursor.getColumnIndex("_id"));
        sample.image = cursor.getString(cursor.getColumnIndex("image"));
        sample.order = cursor.getInt(cursor.getColumnIndex("sortingOrder"));
        sample.collectionId = cursor.getInt(cursor.getColumnIndex("collectionId"));
        return sample;
    }
}
