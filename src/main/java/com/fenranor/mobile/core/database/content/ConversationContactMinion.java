/*
 * Gives full read and write access to the conversationContacts table under the path
 * "conversationContact". Each method passes its arguments to the matching SQLiteDatabase call on
 * that table. Every write (insert, update and delete) then notifies observers of the "contact"
 * URI, so the combined search cursor from ContactsMinion refreshes.
 */
package com.fenranor.mobile.core.database.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.content.base.MinionContentProvider;

/**
 * Handles the collection path; FenraNorContentProvider registers a separate
 * SimpleItemMinionContentProvider for "conversationContact/#".
 */
public class ConversationContactMinion extends MinionContentProvider {

	private final String basePath = "conversationContact";
	private final String tableName = "conversationContacts";
	private final String type = "conversationContacts";
	
	@Override
	public String getBasePath() {
		return basePath;
	}

	@Override
	public Cursor query(SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// Passes the caller's projection, selection and sortOrder through unchanged, with no
		// grouping or having clause.
		return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public long insert(SQLiteDatabase db, Uri uri, ContentValues values) {
		// Under CONFLICT_REPLACE, an incoming row that clashes with an existing unique key
		// replaces that row instead of failing. The call returns the new row id, or -1 on error.
		long rowId = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// The notification is sent even when the insert returned -1.
		getContext().getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);
		return rowId;
	}

	@Override
	public int delete(SQLiteDatabase db, Uri uri, String selection,
			String[] selectionArgs) {
		int rowsDeleted = db.delete(tableName, selection, selectionArgs);
		// Sent whether or not any row was deleted, so observers are notified even when zero rows
		// matched.
		getContext().getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);
		return rowsDeleted;
	}

	@Override
	public int update(SQLiteDatabase db, Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		int rowsAffected = db.update(tableName, values, selection, selectionArgs);
		// Notifies the "contact" URI because ContactsMinion builds its search results from this
		// table. Insert and delete send the same notification.
		getContext().getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);
		return rowsAffected;
	}

	@Override
	public String getType() {
		// Returns the table name as the type string.
		return type;
	}

}
