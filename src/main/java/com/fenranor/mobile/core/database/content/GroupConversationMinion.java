/*
 * Gives full access to the groupConversations table under the path "groupConversation". Each
 * method passes its call straight to SQLiteDatabase. Insert replaces a clashing row, and only
 * update notifies observers of the "contact" search URI.
 */
package com.fenranor.mobile.core.database.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.content.base.MinionContentProvider;

/**
 * Registered after a SimpleItemMinionContentProvider for "groupConversation/#", which serves
 * single-row access.
 */
public class GroupConversationMinion extends MinionContentProvider {

	private final String basePath = "groupConversation";
	private final String tableName = "groupConversations";
	private final String type = "groupConversations";
	
	@Override
	public Cursor query(SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// Passes the caller's projection, selection and sortOrder through unchanged.
		return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public long insert(SQLiteDatabase db, Uri uri, ContentValues values) {
		// CONFLICT_REPLACE replaces an existing row that clashes on a unique key. This method
		// returns the new row id, or -1 on error, and sends no change notification.
		return db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public int delete(SQLiteDatabase db, Uri uri, String selection,
			String[] selectionArgs) {
		// Deletes matching rows and returns their count, without notifying the "contact" URI.
		return db.delete(tableName, selection, selectionArgs);
	}

	@Override
	public int update(SQLiteDatabase db, Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		int rowsAffected = db.update(tableName, values, selection, selectionArgs);
		// Refreshes the ContactsMinion search cursor, which takes its group titles, avatars and
		// unread counts from this table.
		getContext().getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);
		return rowsAffected;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getBasePath() {
		// Returns the same string as basePath, written out as a literal.
		return "groupConversation";
	}

}
