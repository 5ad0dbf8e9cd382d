/*
 * Keeps a rolling list of recently used stickers in the recentSticker table under the path
 * "recentSticker". Each insert stamps the row with a default timestamp when none is given,
 * replaces any clashing row, and then deletes everything but the 30 rows with the newest
 * timestamps. Queries, updates and deletes pass straight through to SQLiteDatabase.
 */
package com.fenranor.mobile.core.database.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenranor.mobile.core.database.content.base.MinionContentProvider;

/**
 * Registered together with a SimpleItemMinionContentProvider for "recentSticker/#", which serves
 * single-row access.
 */
public class RecentStickersMinion extends MinionContentProvider {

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
		
		// A missing or empty timestamp becomes the current time in milliseconds, stored as a
		// string. Reusing a sticker that is already in the table (with CONFLICT_REPLACE on a
		// unique key) therefore moves it to the top of the recent list.
		if(values.getAsString("timestamp") == null || values.getAsString("timestamp").isEmpty()){
			values.put("timestamp", String.valueOf(System.currentTimeMillis()));
		}
		
		// insert entry into db
		long ret = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		
		//keep only the 30 most recent entries
		StringBuilder builder = new StringBuilder();
		// Example: with 31 rows, the subquery keeps the 30 _ids with the largest timestamps, and
		// the remaining row is deleted. With 30 or fewer rows nothing is removed. Rows with equal
		// timestamps at the cut-off are kept in no set order.
		builder.append("delete from ").append(tableName);
		builder.append(" where _id not in (select _id from ").append(tableName);
		builder.append(" order by timestamp desc limit ").append(30).append(") ");
		// Runs after every insert, even one that returned -1.
		db.execSQL(builder.toString());
		
		// The returned id may already be deleted: a row inserted with an explicit timestamp older
		// than the 30 newest is removed by the trim before the method returns.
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
