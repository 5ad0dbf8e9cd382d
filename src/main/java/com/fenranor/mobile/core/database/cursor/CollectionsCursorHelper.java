/*
 * Maps Collection objects to and from rows of the stickerCollections table and offers lookups
 * through the content resolver by id or app asset id. init creates a single instance and reuses it
 * afterwards; getInstance returns that instance and is null until init has run. Every lookup
 * except getZipByAppAssetId uses the context captured at the first init. Each lookup opens a
 * cursor, reads at most its first row and closes it before returning.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.database.DataContract;

public class CollectionsCursorHelper extends CursorHelper<Collection> {

    /**
     * Shared by init and getInstance; once set, later init calls return it without replacing its
     * context.
     */
    public static CollectionsCursorHelper instance;

    public static CollectionsCursorHelper init(Context context) {
        if (null == instance) {
            instance = new CollectionsCursorHelper(context);
        }

        return instance;
    }

    public static CollectionsCursorHelper getInstance() {
        return instance;
    }

    /**
     * The context given to the first init call, used by getAppAssetId, getCollection and
     * getCollectionByAppAssetId.
     */
    private Context context;

    private CollectionsCursorHelper(Context context) {
        this.context = context;
    }

    @Override
    public ContentValues setValues(Context context, Collection collection) {
        ContentValues values = new ContentValues();
        values.put("_id", collection.id);
        values.put("app_asset_id", collection.appAssetId);
        values.put("text", collection.text);
        values.put("on_register", collection.onRegister);
        values.put("collection_order", collection.order);
        values.put("is_purchased", collection.purchased ? 1 : 0);
        values.put("is_branded", collection.branded ? 1 : 0);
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

        Collection c = new Collection();
        // Here _id is the collection's own key, unlike the combined row read by
        // AllCollectionsDataCursorHelper, and no details object is attached.
        c.id = cursor.getInt(cursor.getColumnIndex("_id"));
        c.appAssetId = cursor.getInt(cursor.getColumnIndex("app_asset_id"));
        c.text = cursor.getString(cursor.getColumnIndex("text"));
        c.onRegister = cursor.getInt(cursor.getColumnIndex("on_register"));
        c.order = cursor.getInt(cursor.getColumnIndex("collection_order"));
        c.purchased = cursor.getInt(cursor.getColumnIndex("is_purchased")) == 1;
        c.branded = cursor.getInt(cursor.getColumnIndex("is_branded")) == 1;
        c.downloaded = cursor.getInt(cursor.getColumnIndex("is_downloaded")) == 1;
        c.dateFrom = cursor.getString(cursor.getColumnIndex("date_from"));
        c.dateTo = cursor.getString(cursor.getColumnIndex("date_to"));
        c.createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
        c.updatedAt = cursor.getString(cursor.getColumnIndex("updated_at"));
        c.newCollection = cursor.getInt(cursor.getColumnIndex("is_new_collection")) == 1;
        c.downloadProgress = cursor.getInt(cursor.getColumnIndex("download_progress"));
        return c;
    }

    /**
     * Resolves a zip in two queries: first the collection whose app_asset_id matches, then the
     * details row whose collection_id equals that collection's _id. For app asset 42 stored on
     * collection 7, it returns the zip of the first details row with collection_id 7. If either
     * query finds no row, it returns the empty string. It uses the passed context, not the stored
     * one.
     */
    public String getZipByAppAssetId(Context context, long appAssetId) {
        String zipUrl = "";

        Cursor collectionCursor = context.getContentResolver().query(
                DataContract.getContentUri("stickerCollections"),
                null,
                "app_asset_id =? ",
                new String[]{ String.valueOf(appAssetId) },
                null);

        if (collectionCursor.moveToFirst()) {

            int stickerCollectionId = collectionCursor.getInt(collectionCursor.getColumnIndex("_id"));

            Cursor details = context.getContentResolver().query(
                    DataContract.getContentUri("stickerCollectionDetails"),
                    null,
                    "collection_id =? ",
                    new String[]{ String.valueOf(stickerCollectionId) },
                    null);

            if(details.moveToFirst()){
                zipUrl = details.getString(details.getColumnIndex("zip"));
            }

            // The inner cursor is closed inside the branch that opened it, and the outer cursor is
            // closed after the branch on both paths.
            details.close();
        }

        collectionCursor.close();
        return zipUrl;
    }

    /**
     * Returns 0 when no collection has the given _id, so a result of 0 also means not found.
     */
    public int getAppAssetId(long collectionId) {
        int appAssetId = 0;

        Cursor collection = context.getContentResolver().query(
                DataContract.getContentUri("stickerCollections"),
                null,
                "_id =? ",
                new String[]{ String.valueOf(collectionId) },
                null);

        if (collection.moveToFirst()) {
            appAssetId = collection.getInt(collection.getColumnIndex("app_asset_id"));
        }

        collection.close();
        return appAssetId;
    }

    /**
     * Returns null when no row matches; otherwise readCursor maps the first row.
     */
    public Collection getCollection(int collectionId) {
        Collection result = null;

        Cursor collection = context.getContentResolver().query(
                DataContract.getContentUri("stickerCollections"),
                null,
                "_id =? ",
                new String[]{ String.valueOf(collectionId) },
                null);

        if (collection.moveToFirst()) {
            result = readCursor(context, collection);
        }

        collection.close();
        return result;
    }

    /**
     * Works like getCollection but matches on app_asset_id. If several rows share the value, only
     * the first row returned by the query is used.
     */
    public Collection getCollectionByAppAssetId(int appAssetId) {
        Collection result = null;

        Cursor collection = context.getContentResolver().query(
                DataContract.getContentUri("stickerCollections"),
                null,
                "app_asset_id =? ",
                new String[]{ String.valueOf(appAssetId) },
                null);

        if (collection.moveToFirst()) {
            result = readCursor(context, collection);
        }

        collection.close();
        return result;
    }
}
