/*
 * Stores the user's favorite stickers in the favoriteSticker table under the path
 * "favoriteSticker". Each method passes its call straight to SQLiteDatabase. The one addition is
 * that insert fills in a timestamp when the caller left it out, and replaces a clashing row
 * instead of failing.
 */
package com.fenranor.mobile.core.database.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenranor.mobile.core.database.content.base.MinionContentProvider;

/**
 * Registered together with a SimpleItemMinionContentProvider for "favoriteSticker/#", which serves
 * single-row access.
 */
public class FavoriteStickersMinion extends MinionContentProvider {

	private final String basePath = "favoriteSticker";
	private final String tableName = "favoriteSticker";
	private final String type = "favoriteSticker";
	
	@Override
	public String getBasePath() {
		return basePath;
	}

	@Override
	public Cursor query(SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public long insert(SQLiteDatabase db, Uri uri, ContentValues values) {
		
		// A missing or empty timestamp is filled with System.currentTimeMillis() stored as a
		// decimal string. A caller-supplied value is kept as given. This changes the caller's
		// ContentValues object.
		if(values.getAsString("timestamp") == null || values.getAsString("timestamp").isEmpty()){
			values.put("timestamp", String.valueOf(System.currentTimeMillis()));
		}
		
		// Re-adding a favorite that clashes with a unique key replaces the old row, which also
		// resets its timestamp, rather than failing.
		return db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public int delete(SQLiteDatabase db, Uri uri, String selection,
			String[] selectionArgs) {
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
