/*
 * Maps StickersTag objects to and from rows with a tags column and a stickerId column; setValues
 * and readCursor use the same two names, and neither writes nor reads an _id.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.bean.StickersTag;

public class StickerTagsCursorHelper extends CursorHelper<StickersTag> {

    @Override
    public ContentValues setValues(Context ctx, StickersTag item) {
        ContentValues tableValues = new ContentValues();
        tableValues.put("tags", item.getTag());
        tableValues.put("stickerId", item.getStickerId());
        return tableValues;
    }

    @Override
    public StickersTag readCursor(Context ctx, Cursor cursor) {
        StickersTag stickersTag = new StickersTag();
        // stickerId is read as an int; the cursor must already be on a row.
        stickersTag.setStickerId(cursor.getInt(cursor.getColumnIndex("stickerId")));
        stickersTag.setTag(cursor.getString(cursor.getColumnIndex("tags")));
        return stickersTag;
    }
}
