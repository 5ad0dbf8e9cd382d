/*
 * Maps ConversationContact objects to and from rows of the conversationContact URI, and finds one
 * by conversation id or by user id. setValues builds the ContentValues written for a contact, and
 * readCursor rebuilds a contact from the cursor's current row. Both lookup methods run a
 * content-resolver query and hand the first row to readCursor. Column names written and read must
 * match, so a rename needs the same change on both sides.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.database.DataContract;

public class ConversationContactCursorHelper extends CursorHelper<ConversationContact> {

    /**
     * Writes nine fields taken straight from the item plus a fixed conversation_type; readCursor
     * does not read conversation_type back.
     */
    @Override
    public ContentValues setValues(Context ctx, ConversationContact item) {
        ContentValues tableValues = new ContentValues();
        tableValues.put("userId", item.userId);
        tableValues.put("name", item.userName);
        tableValues.put("full_name", item.fullName);
        tableValues.put("avatar", item.avatar);
        tableValues.put("status", item.status);
        tableValues.put("location", item.location);
        tableValues.put("phone", item.phone);
        tableValues.put("conversationId", item.conversationId);
        tableValues.put("unreadMessages", item.unreadMessagesAmount);
        // conversation type of a one-to-one contact conversation
        tableValues.put("conversation_type", 53);

        return tableValues;
    }

    @Override
    public ConversationContact readCursor(Context ctx, Cursor cursor) {
        // Reads the row the cursor is already on, and the caller positions it. Every column named
        // here must be in the projection: getColumnIndex gives -1 for a missing one, and the get
        // calls then fail. The lookups below pass a null projection, which returns all columns.
        ConversationContact conversation = new ConversationContact();
        conversation.userId = cursor.getString(cursor.getColumnIndex("userId"));
        conversation.conversationId = cursor.getString(cursor.getColumnIndex("conversationId"));
        conversation.fullName = cursor.getString(cursor.getColumnIndex("full_name"));
        conversation.userName = cursor.getString(cursor.getColumnIndex("name"));
        conversation.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        conversation.status = cursor.getString(cursor.getColumnIndex("status"));
        conversation.location = cursor.getString(cursor.getColumnIndex("location"));
        conversation.phone = cursor.getString(cursor.getColumnIndex("phone"));
        conversation.unreadMessagesAmount = cursor.getInt(cursor.getColumnIndex("unreadMessages"));
        return conversation;
    }

    /**
     * Returns the first row whose conversationId equals the argument, or null when none matches;
     * any further matching rows are ignored, and the cursor is closed before returning.
     */
    public ConversationContact getConversationContactByConversationID(Context context, String conversationId) {
        ConversationContact conversationContact = null;
        String selection = "conversationId =? ";
        String[] selectionArgs = { conversationId };
        Cursor cursor = context.getContentResolver().query(DataContract.getContentUri(
                "conversationContact"), null, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            conversationContact = readCursor(context, cursor);
        }
        cursor.close();
        return conversationContact;
    }

    /**
     * Works like the lookup by conversation id but filters on userId; if a user has two rows, only
     * the one the provider returns first is read.
     */
    public ConversationContact getConversationContactByUserID(Context context, String userId) {
        ConversationContact conversationContact = null;
        String selection = "userId =? ";
        String[] selectionArgs = { userId };
        Cursor cursor = context.getContentResolver().query(DataContract.getContentUri(
                "conversationContact"), null, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            conversationContact = readCursor(context, cursor);
        }
        cursor.close();
        return conversationContact;
    }
}
