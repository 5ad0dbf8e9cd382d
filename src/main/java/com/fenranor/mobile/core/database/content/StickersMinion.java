/*
 * Manages the same recentSticker table and base path as RecentStickersMinion, but ranks rows with
 * a sortingOrder column instead of a timestamp. Every insert sets sortingOrder to the negated
 * current time, replaces any clashing row, and then trims the table to the 30 rows with the
 * smallest sortingOrder. Queries, updates and deletes pass straight through to SQLiteDatabase.
 */
package com.fenranor.mobile.core.database.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenranor.mobile.core.database.content.base.MinionContentProvider;

/**
 * Shares basePath, tableName and type with RecentStickersMinion, so both operate on the same
 * table.
 */
public class StickersMinion extends MinionContentProvider {

	private final String basePath = "recentSticker";
	private final String tableName = "recentSticker";
	private final String type = "recentSticker";
	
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
		
		// Negating the time makes newer inserts smaller: an insert at 1000 ms gets -1000 and a
		// later one at 2000 ms gets -2000, so ascending order puts the newest first. Any
		// sortingOrder the caller set is overwritten, and the caller's ContentValues is modified.
		values.put("sortingOrder", -System.currentTimeMillis());
		
		// insert entry into db
		long ret = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);

		//keep only the 30 newest entries
		StringBuilder builder = new StringBuilder();
		builder.append("delete from ").append(tableName);
		builder.append(" where _id not in (select _id from ").append(tableName);
		// Ascending sortingOrder with limit 30 keeps the 30 rows inserted most recently through
		// this method. SQLite sorts NULLs first in ascending order, so rows without a sortingOrder
		// count among the kept 30.
		builder.append(" order by sortingOrder limit ").append(30).append(") ");
		db.execSQL(builder.toString());

		// Returns the inserted row's id, or -1 if the insert failed; the trim runs in both cases.
		return ret;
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
		return type;
	}

}
