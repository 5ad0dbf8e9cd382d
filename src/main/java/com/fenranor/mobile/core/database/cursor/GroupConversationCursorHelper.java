/*
 * Maps GroupConversation objects to and from rows of the groupConversation URI, keyed by
 * conversation_id. setValues writes seven columns through the object's getters, and readCursor
 * reads six of them back through setters; conversation_type is written but not restored. The
 * lookup, the removal and the participant-count update all filter on conversation_id with a bound
 * argument.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fenranor.mobile.core.contact.model.GroupConversation;
import com.fenranor.mobile.core.database.DataContract;

public class GroupConversationCursorHelper extends CursorHelper<GroupConversation> {
    private final static String TAG = GroupConversationCursorHelper.class.getName();

    @Override
    public ContentValues setValues(Context ctx, GroupConversation item) {

        ContentValues tableValues = new ContentValues();

        // Logs the item's toString at debug level on every conversion, including once for each
        // item passed through setValuesArray.
        Log.d(TAG, "Item Values = " + item.toString());

        tableValues.put("conversation_id", item.getConversationId());
        tableValues.put("title", item.getTitle());
        tableValues.put("admin_id", item.getAdminId());
        tableValues.put("avatar", item.getAvatar());
        tableValues.put("participants_count", item.getParticipantsCount());
        tableValues.put("conversation_type", item.getConversationType());
        tableValues.put("unread_messages", item.getUnreadMessages());

        return tableValues;
    }

    @Override
    public GroupConversation readCursor(Context ctx, Cursor cursor) {
        // conversation_type is not read, so it is not set on the returned object; the cursor must
        // already be on a row.
        GroupConversation conversation = new GroupConversation();
        conversation.setConversationId(cursor.getString(cursor.getColumnIndex("conversation_id")));
        conversation.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        conversation.setAdminId(cursor.getString(cursor.getColumnIndex("admin_id")));
        conversation.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        conversation.setParticipantsCount(cursor.getInt(cursor.getColumnIndex("participants_count")));
        conversation.setUnreadMessages(cursor.getInt(cursor.getColumnIndex("unread_messages")));
        return conversation;
    }

    /**
     * Returns the first group row with this conversation_id, or null when none matches; the cursor
     * is closed before returning.
     */
    public GroupConversation getGroupConversationByConversationID(Context context, String conversationId) {
        GroupConversation groupConversation = null;
        String selection = "conversation_id =? ";
        String[] selectionArgs = { conversationId };
        Cursor cursor = context.getContentResolver().query(DataContract.getContentUri(
                "groupConversation"), null, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            groupConversation = readCursor(context, cursor);
        }
        cursor.close();
        return groupConversation;
    }

    /**
     * Deletes all rows with this id and returns the count; the change is announced on the contact
     * URI rather than on groupConversation.
     */
    public int removeGroupConversationByConversationID(Context context, String conversationId) {
        String selection = "conversation_id =? ";
        String[] selectionArgs = { conversationId };
        int affectedRows = context.getContentResolver().delete(
                DataContract.getContentUri("groupConversation"), selection, selectionArgs);
        context.getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);
        return affectedRows;
    }

    /**
     * Applies whatever columns the caller's values hold to the rows with this conversation_id; the
     * count of updated rows is not returned.
     */
    public void updateNumberOfParticipants(Context context, String conversationId, ContentValues values) {
        context.getContentResolver().update(DataContract
                        .getContentUri("groupConversation"),
                values,
                "conversation_id=?",
                new String[]{conversationId});
    }
}
