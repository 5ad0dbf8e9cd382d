/*
 * Converts CollectionDetails to and from rows using the same eighteen columns in both directions,
 * so a row written by setValues reads back into the same field values. The same column names are
 * read by AllCollectionsDataCursorHelper for its combined rows. Renaming a column here therefore
 * means renaming it there as well.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.bean.CollectionDetails;

public class CollectionDetailsCursorHelper extends CursorHelper<CollectionDetails> {

    @Override
    public ContentValues setValues(Context context, CollectionDetails collectionDetails) {
        ContentValues values = new ContentValues();
        // _id is written explicitly, so the row key comes from the object rather than being chosen
        // by the table.
        values.put("_id", collectionDetails.id);
        values.put("collection_id", collectionDetails.collectionId);
        values.put("title", collectionDetails.title);
        values.put("slug", collectionDetails.slug);
        values.put("description", collectionDetails.description);
        values.put("image", collectionDetails.image);
        values.put("image_mini", collectionDetails.imageMini);
        values.put("cover_picture", collectionDetails.coverPicture);
        values.put("cover_picture_mini", collectionDetails.coverPictureMini);
        values.put("cover_picture_small", collectionDetails.coverPictureSmall);
        values.put("cover_picture_medium", collectionDetails.coverPictureMedium);
        values.put("zip", collectionDetails.zip);
        // Sizes are put as long values and read back with getLong, so sizes beyond the int range
        // of 2147483647 survive the round trip.
        values.put("compressed_size", collectionDetails.compressedSize);
        values.put("uncompressed_size", collectionDetails.uncompressedSize);
        // animated is an int, not a boolean. It is stored and read without conversion, unlike the
        // 1/0 flags in the collection helpers.
        values.put("animated", collectionDetails.animated);
        values.put("stickers_count", collectionDetails.stickersCount);
        values.put("version", collectionDetails.version);
        // type is stored as free text; no check limits it to known values.
        values.put("type", collectionDetails.type);

        return values;
    }

    @Override
    public CollectionDetails readCursor(Context context, Cursor cursor) {

        CollectionDetails details = new CollectionDetails();
        // The cursor must be positioned on a row. Each column is looked up by name, so the column
        // order of the query does not matter.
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

        return details;
    }
}
