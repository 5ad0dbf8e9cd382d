/*
 * Answers a name search across one-to-one contacts and group conversations with a single cursor
 * under the path "contact". query wraps the first selection argument in % wildcards, binds it to
 * both LIKE placeholders and runs the UNION built by queryConversations. Both halves produce the
 * same thirteen columns in the same order, so callers read one row shape whichever table a row
 * came from. Rows come out newest conversation first. Writes are not supported, and
 * ConversationContactMinion and GroupConversationMinion send change notifications to this path
 * when their tables change.
 */
package com.fenranor.mobile.core.database.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.database.content.base.MinionContentProvider;

public class ContactsMinion extends MinionContentProvider {

	/**
	 * Static, so every instance shares the text of the most recently built query; each call
	 * overwrites it before use.
	 */
	private static String query;
	
	@Override
	public String getBasePath() {
		return "contact";
	}

	@Override
	public Cursor query(SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		
		query = queryConversations();
		// Requires selectionArgs to hold at least one element; a null or empty array throws here.
		// Example: a search for "ann" binds "%ann%" twice, matching any full_name or group title
		// that contains "ann" (SQLite LIKE ignores ASCII case).
		Cursor cursor = db.rawQuery(query, new String[] { "%" + selectionArgs[0] + "%", "%" + selectionArgs[0] + "%" } );
		
		return cursor;
	}

	/**
	 * The SQL does not depend on any argument, so it comes out the same on every call, and the
	 * user text reaches it only through the two ? placeholders.
	 */
	private String queryConversations() {
		StringBuilder builder = new StringBuilder();

		// First half, for one-to-one contacts: each column is aliased so that the second half can
		// match it by position. The type column is the inlined value from
		// ContactType.conversation.getValue(), the participant count is the literal 2, and the
		// column is spelled "pariticipants_count", so readers must use that exact alias. The
		// second half, for groups, uses admin_id as _id, the title as both name and full_name, and
		// empty strings for status, location and phone. UNION also drops rows that are exact
		// duplicates. The final ORDER BY timestamp DESC sorts the combined result.
		builder.append("SELECT ")

		//conversation
		.append("conversationContacts")
		.append(".")
		.append("userId")
		.append(" AS ")
		.append("_id")
		.append(", ")

		.append("conversationContacts")
		.append(".")
		.append("name")
		.append(" AS ")
		.append("name")
		.append(", ")

		.append("conversationContacts")
		.append(".")
		.append("full_name")
		.append(" AS ")
		.append("full_name")
		.append(", ")

		.append("conversationContacts")
		.append(".")
		.append("avatar")
		.append(" AS ")
		.append("avatar")
		.append(", ")

		.append("conversationContacts")
		.append(".")
		.append("unreadMessages")
		.append(" AS ")
		.append("unreadMessages")
		.append(", ")

		.append("conversationContacts")
		.append(".")
		.append("status")
		.append(" AS ")
		.append("status")
		.append(", ")

		.append("conversationContacts")
		.append(".")
		.append("location")
		.append(" AS ")
		.append("location")
		.append(", ")

		.append("conversationContacts")
		.append(".")
		.append("phone")
		.append(" AS ")
		.append("phone")
		.append(", ")

		.append("conversations")
		.append(".")
		.append("lastMessageId")
		.append(" AS ")
		.append("lastMessageId")
		.append(", ")

		.append("conversationContacts")
		.append(".")
		.append("conversationId")
		.append(" AS ")
		.append("conversationId")
		.append(", ")
		//this field is the conversation_type
		.append(ContactType.conversation.getValue())
		.append(" AS ")
		.append("type")
		.append(", ")
		//this field is the participants_count field
		.append("2")
		.append(" AS ")
		.append("pariticipants_count")
		.append(", ")
		.append("lastMessageTimestamp" + " AS " + "timestamp")
		.append(" FROM ")
		.append("conversationContacts")
		.append(" JOIN  ")
		.append("conversations")
		.append(" ON (")
		.append("conversationContacts")
		.append(".")
		.append("conversationId")
		.append("=")
		.append("conversations")
		.append(".")
		.append("_id")
		.append(")")
		.append(" where ")
		.append("conversationContacts")
		.append(".")
		.append("full_name")
		.append(" like ")
		.append('?');
		//union
		builder.append(" UNION ")
		//group
		.append("SELECT ")
		.append("groupConversations")
		.append(".")
		.append("admin_id")
		.append(" AS ")
		.append("_id")
		.append(", ")

		.append("groupConversations")
		.append(".")
		.append("title")
		.append(" AS ")
		.append("name")
		.append(", ")

		.append("groupConversations")
		.append(".")
		.append("title")
		.append(" AS ")
		.append("full_name")
		.append(", ")

		.append("groupConversations")
		.append(".")
		.append("avatar")
		.append(" AS ")
		.append("avatar")
		.append(", ")

		.append("groupConversations")
		.append(".")
		.append("unread_messages")
		.append(" AS ")
		.append("unreadMessages")
		.append(", ")

		.append("''")
		.append(" AS ")
		.append("status")
		.append(", ")

		.append("''")
		.append(" AS ")
		.append("location")
		.append(", ")

		.append("''")
		.append(" AS ")
		.append("phone")
		.append(", ")

		.append("conversations")
		.append(".")
		.append("lastMessageId")
		.append(" AS ")
		.append("lastMessageId")
		.append(", ")

		.append("groupConversations")
		.append(".")
		.append("conversation_id")
		.append(" AS ")
		.append("conversationId")
		.append(", ")
		//this field is the conversation_type
		.append(ContactType.group.getValue())
		.append(" AS ")
		.append("type")
		.append(", ")
		//this field is the participants_count field
		.append("groupConversations")
		.append(".")
		.append("participants_count")
		.append(" AS ")
		.append("pariticipants_count")
		.append(", ")
		.append("conversations" + "." + "lastMessageTimestamp" + " AS " + "timestamp")
		.append(" FROM ")
		.append("groupConversations")
		.append(" JOIN  ")
		.append("conversations")
		.append(" ON (")
		.append("groupConversations")
		.append(".")
		.append("conversation_id")
		.append("=")
		.append("conversations")
		.append(".")
		.append("_id")
		.append(")")
		.append(" where ")
		.append("groupConversations")
		.append(".")
		.append("title")
		.append(" like ")
		.append('?')
		.append(" ORDER BY ")
		.append("timestamp")
		.append(" DESC ");

		// Writes the full SQL to the debug log on every query.
		Log.d("SQL QUERY", "SQL = " + builder.toString());
		return builder.toString();
	}

	@Override
	public long insert(SQLiteDatabase db, Uri uri, ContentValues values) {
		// This path is read-only; insert, delete and update all throw
		// UnsupportedOperationException, and the change goes to the underlying tables through
		// their own minions instead.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(SQLiteDatabase db, Uri uri, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(SQLiteDatabase db, Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType() {
		// Returns null, so this path declares no type.
		return null;
	}

}
