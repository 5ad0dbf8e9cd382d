/*
 * Gives plain access to the stickerTags table under the path "stickerTags". Each method passes its
 * arguments straight to the matching SQLiteDatabase call, with no notifications or extra
 * processing. StickerSearchMinion reads this table's stickerId and tags columns in its join with
 * sticker.
 */
package com.fenranor.mobile.core.database.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenranor.mobile.core.database.content.base.MinionContentProvider;

/**
 * Has no "/#" companion in FenraNorContentProvider, so single-row access has to go through a
 * selection on this path.
 */
public class StickerTagsMinion extends MinionContentProvider {

	private final String basePath = "stickerTags";
	private final String tableName = "stickerTags";
	private final String type = "stickerTags";
	
	@Override
	public String getBasePath() {
		return basePath;
	}

	@Override
	public Cursor query(SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// Passes the caller's projection, selection and sortOrder through unchanged.
		return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public long insert(SQLiteDatabase db, Uri uri, ContentValues values) {
		// CONFLICT_REPLACE replaces a row that clashes on a unique key. The call returns the new
		// row id, or -1 on error.
		return db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public int delete(SQLiteDatabase db, Uri uri, String selection,
			String[] selectionArgs) {
		// Deletes the rows matching the selection and returns how many were removed.
		return db.delete(tableName, selection, selectionArgs);
	}

	@Override
	public int update(SQLiteDatabase db, Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		return db.update(tableName, values, selection, selectionArgs);
	}

	@Override
	public String getType() {
		// Returns the table name as the type string.
		return type;
	}

}
