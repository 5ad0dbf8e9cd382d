/*
 * Writes Collection rows and reads back a combined row that carries both collection columns and
 * collection-detail columns. From that row it builds a CollectionDetails and attaches it to the
 * Collection it returns. setValues covers only the collection's own columns, so details are stored
 * through other code. readCursor expects a cursor whose columns include both sets plus
 * download_progress.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.bean.CollectionDetails;

public class AllCollectionsDataCursorHelper extends CursorHelper<Collection>{

    @Override
    public ContentValues setValues(Context context, Collection collection) {

        ContentValues values = new ContentValues();
        values.put("_id", collection.id);
        values.put("app_asset_id", collection.appAssetId);
        values.put("text", collection.text);
        values.put("on_register", collection.onRegister);
        values.put("collection_order", collection.order);
        // Booleans are stored as 1 or 0 so they fit integer columns, and readCursor turns them
        // back with == 1.
        values.put("is_purchased", collection.purchased ? 1 : 0);
        values.put("is_branded", collection.branded ? 1 : 0);
        // Dates are kept as the strings held on the Collection; no parsing or formatting happens
        // here.
        values.put("date_from", collection.dateFrom);
        values.put("date_to", collection.dateTo);
        values.put("created_at", collection.createdAt);
        values.put("updated_at", collection.updatedAt);
        values.put("is_downloaded", collection.downloaded ? 1 : 0);
        values.put("is_new_collection", collection.newCollection ? 1 : 0);

        return values;
    }

    @Override
    public Collection readCursor(Context context, Cursor cursor) {

        // In the combined row, _id is taken as the detail row's id, while the collection's id
        // comes from collection_id below. A cursor in which _id is the collection key would put
        // that key into details.id instead.
        CollectionDetails details = new CollectionDetails();
        details.id = cursor.getInt(cursor.getColumnIndex("_id"));
        details.collectionId = cursor.getInt(cursor.getColumnIndex("collection_id"));
        details.title = cursor.getString(cursor.getColumnIndex("title"));
        details.slug = cursor.getString(cursor.getColumnIndex("slug"));
        details.description = cursor.getString(cursor.getColumnIndex("description"));
        details.image = cursor.getString(cursor.getColumnIndex("image"));
        details.imageMini = cursor.getString(cursor.getColumnIndex("image_mini"));
        details.coverPicture = cursor.getString(cursor.getColumnIndex("cover_picture"));
        details.coverPictureMini = cursor.getString(cursor.getColumnIndex("cover_picture_mini"));
        details.coverPictureSmall = cursor.getString(cursor.getColumnIndex("cover_picture_small"));
        details.coverPictureMedium = cursor.getString(cursor.getColumnIndex("cover_picture_medium"));
        details.zip = cursor.getString(cursor.getColumnIndex("zip"));
        details.compressedSize = cursor.getLong(cursor.getColumnIndex("compressed_size"));
        details.uncompressedSize = cursor.getLong(cursor.getColumnIndex("uncompressed_size"));
        details.animated = cursor.getInt(cursor.getColumnIndex("animated"));
        details.stickersCount = cursor.getInt(cursor.getColumnIndex("stickers_count"));
        details.version = cursor.getInt(cursor.getColumnIndex("version"));
        details.type = cursor.getString(cursor.getColumnIndex("type"));

        Collection c = new Collection();
        // c.id is read from collection_id rather than _id, so both objects get the same collection
        // id. For example, collection_id 7 gives c.id 7 and details.collectionId 7.
        c.id = cursor.getInt(cursor.getColumnIndex("collection_id"));
        c.appAssetId = cursor.getInt(cursor.getColumnIndex("app_asset_id"));
        c.details = details;
        c.text = cursor.getString(cursor.getColumnIndex("text"));
        c.onRegister = cursor.getInt(cursor.getColumnIndex("on_register"));
        c.order = cursor.getInt(cursor.getColumnIndex("collection_order"));
        // Only the exact value 1 counts as true, so a stored 0 or 2 both give false.
        c.purchased = cursor.getInt(cursor.getColumnIndex("is_purchased")) == 1;
        c.branded = cursor.getInt(cursor.getColumnIndex("is_branded")) == 1;
        c.downloaded = cursor.getInt(cursor.getColumnIndex("is_downloaded")) == 1;
        c.dateFrom = cursor.getString(cursor.getColumnIndex("date_from"));
        c.dateTo = cursor.getString(cursor.getColumnIndex("date_to"));
        c.createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
        c.updatedAt = cursor.getString(cursor.getColumnIndex("updated_at"));
        c.newCollection = cursor.getInt(cursor.getColumnIndex("is_new_collection")) == 1;
        // download_progress has no counterpart in setValues above, so from this helper's side the
        // column is only read.
        c.downloadProgress = cursor.getInt(cursor.getColumnIndex("download_progress"));

        return c;
    }
}
