/*
 * Converts stickers to and from rows of the favoriteSticker URI and offers lookup, removal and
 * listing over that table. setValues flattens a Sticker and its StickerDetails into one row, and
 * readCursor rebuilds both objects from the same columns. getStickerByImage and
 * removeStickerByImage both match on the image column, and removal notifies observers of the
 * favoriteSticker URI. getAppAssetIds reads every row but fills in only each sticker's id and
 * timestamp.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.bean.StickerDetails;
import com.fenranor.mobile.core.database.DataContract;

import java.util.ArrayList;
import java.util.List;

public class FavoriteStickerCursorHelper extends CursorHelper<Sticker> {

    /**
     * item.details must not be null, since six columns come from it; status is always written as 1
     * and readCursor does not read it back.
     */
    @Override
    public ContentValues setValues(Context ctx, Sticker item) {
        ContentValues tableValues = new ContentValues();
        tableValues.put("_id", item.id);
        tableValues.put("collectionId", item.collectionId);
        tableValues.put("appAssetId", item.appAssetId);
        tableValues.put("text", item.text);
        tableValues.put("animated", item.details.animated);
        // Stored as 1 or 0; readCursor maps only 1 back to true, so any other stored value reads
        // as false.
        tableValues.put("isBranded", item.isBranded? 1:0);
        tableValues.put("onRegister", item.onRegister);
        tableValues.put("dateFrom", item.dateFrom);
        tableValues.put("dateTo", item.dateTo);
        tableValues.put("sortingOrder", item.order);
        tableValues.put("image", item.details.image);
        tableValues.put("imageMedium", item.details.imageMedium);
        tableValues.put("imageSmall", item.details.imageSmall);
        tableValues.put("imageMini", item.details.imageMini);
        tableValues.put("extension", item.details.extension);
        tableValues.put("timestamp", item.time);
        tableValues.put("status", 1);
        return tableValues;
    }

    @Override
    public Sticker readCursor(Context ctx, Cursor cursor) {
        Sticker sticker = new Sticker();
        // A new StickerDetails is created to hold the detail columns; the cursor must already be
        // on a row, since nothing moves it here.
        sticker.details = new StickerDetails();
        sticker.id = cursor.getInt(cursor.getColumnIndex("_id"));
        sticker.collectionId = cursor.getLong(cursor.getColumnIndex("collectionId"));
        sticker.appAssetId = cursor.getInt(cursor.getColumnIndex("appAssetId"));
        sticker.isBranded = cursor.getInt(cursor.getColumnIndex("isBranded")) == 1;
        sticker.text = cursor.getString(cursor.getColumnIndex("text"));
        sticker.onRegister = cursor.getInt(cursor.getColumnIndex("onRegister"));
        sticker.dateFrom = cursor.getString(cursor.getColumnIndex("dateFrom"));
        sticker.dateTo = cursor.getString(cursor.getColumnIndex("dateTo"));
        sticker.order = cursor.getInt(cursor.getColumnIndex("sortingOrder"));
        sticker.details.image = cursor.getString(cursor.getColumnIndex("image"));
        sticker.details.imageMedium = cursor.getString(cursor.getColumnIndex("imageMedium"));
        sticker.details.imageSmall = cursor.getString(cursor.getColumnIndex("imageSmall"));
        sticker.details.imageMini = cursor.getString(cursor.getColumnIndex("imageMini"));
        sticker.details.extension = cursor.getString(cursor.getColumnIndex("extension"));
        sticker.details.animated = cursor.getInt(cursor.getColumnIndex("animated"));
        sticker.time = cursor.getString(cursor.getColumnIndex("timestamp"));
        return sticker;
    }

    /**
     * Returns the first row whose image equals the argument, or null if none matches; the cursor
     * is closed either way.
     */
    public Sticker getStickerByImage(Context context, String image) {
        Sticker sticker = null;
        String selection = "image =? ";
        String[] selectionArgs = { image };
        Cursor cursor = context.getContentResolver().query(DataContract
                .getContentUri("favoriteSticker"),
                null, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            sticker = readCursor(context, cursor);
        }
        cursor.close();
        return sticker;
    }

    /**
     * Deletes every row with this image and returns how many were removed; observers of the
     * favoriteSticker URI are notified even when the count is 0.
     */
    public int removeStickerByImage(Context context, String image) {
        String selection = "image =? ";
        String[] selectionArgs = { image };
        int affectedRows = context.getContentResolver().delete(
                DataContract.getContentUri(
                        "favoriteSticker"),
                selection, selectionArgs);
        context.getContentResolver().notifyChange(DataContract
                .getContentUri("favoriteSticker"), null);
        return affectedRows;
    }

    /**
     * Walks all rows with moveToNext, which starts before the first row, so an empty table returns
     * an empty list. Each Sticker has only id and time set here; no other field is filled.
     */
    public List<Sticker> getAppAssetIds(Context context) {
        List<Sticker> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                DataContract.getContentUri("favoriteSticker"), null, null, null, null);
        while(cursor.moveToNext()) {
            Sticker sticker = new Sticker();
            sticker.id = cursor.getInt(cursor.getColumnIndex("_id"));
            sticker.time = cursor.getString(cursor.getColumnIndex("timestamp"));
            list.add(sticker);
        }
        cursor.close();
        return list;
    }
}
