/*
 * Reads rows from a combined contact list into either a one-to-one ConversationContact or a
 * GroupConversation, chosen by the integer in the type column. readCursor maps that integer
 * through ContactType.getType and hands the row to the matching reader. Both readers use the
 * conversationId, avatar, unreadMessages, lastMessageId and timestamp columns but store them in
 * differently named fields. Writing is not offered.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.contact.model.Contact;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.contact.model.GroupConversation;

import java.util.Date;

public class ContactCursorHelper extends CursorHelper<Contact> {

    @Override
    public ContentValues setValues(Context context, Contact contact) {
        return null; //not supported
    }

    @Override
    public Contact readCursor(Context context, Cursor cursor) {
        Contact contact = null;

        // Any type other than group or conversation falls through the switch and leaves contact
        // null, so callers receive null for such rows.
        ContactType type = getType(cursor);
        switch (type){
            case group:
                contact = readGroupConversationCursor(cursor);
                break;
            case conversation:
                contact = readConversationContactCursor(cursor);
                break;
        }

        return contact;
    }

    private ConversationContact readConversationContactCursor(Cursor cursor) {
        ConversationContact contact = new ConversationContact();

        // Here _id holds a user id read as a string, and lastMessageId goes into lastMessage.
        contact.userId = cursor.getString(cursor.getColumnIndex("_id"));
        contact.userName = cursor.getString(cursor.getColumnIndex("name"));
        contact.fullName = cursor.getString(cursor.getColumnIndex("full_name"));
        contact.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        contact.status = cursor.getString(cursor.getColumnIndex("status"));
        contact.location = cursor.getString(cursor.getColumnIndex("location"));
        contact.phone = cursor.getString(cursor.getColumnIndex("phone"));
        contact.lastMessage = cursor.getString(cursor.getColumnIndex("lastMessageId"));
        contact.conversationId = cursor.getString(cursor.getColumnIndex("conversationId"));
        contact.unreadMessagesAmount = cursor.getInt(cursor.getColumnIndex("unreadMessages"));

        Date timestamp = new Date();
        // timestamp is taken as milliseconds since the epoch, as Date.setTime expects.
        timestamp.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
        contact.timestamp = timestamp;

        return contact;
    }

    public GroupConversation readGroupConversationCursor(Cursor cursor) {
        GroupConversation contact = new GroupConversation();

        contact.setConversationId(cursor.getString(cursor.getColumnIndex("conversationId")));
        // For groups, full_name holds the title and _id holds the admin's id. In one-to-one rows,
        // the same columns carry a person's full name and user id.
        contact.setTitle(cursor.getString(cursor.getColumnIndex("full_name")));
        contact.setAdminId(cursor.getString(cursor.getColumnIndex("_id")));
        contact.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        contact.setParticipantsCount(cursor.getInt(cursor.getColumnIndex("pariticipants_count")));
        contact.setUnreadMessages(cursor.getInt(cursor.getColumnIndex("unreadMessages")));
        contact.setLastMessageId(cursor.getString(cursor.getColumnIndex("lastMessageId")));

        Date timestamp = new Date();
        timestamp.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));
        contact.setLastMessageTimestamp(timestamp);

        return contact;
    }

    /**
     * Reads the type column of the current row; being public, it can also be called on its own,
     * without readCursor.
     */
    public ContactType getType(Cursor cursor) {
        return ContactType.getType(cursor.getInt(cursor.getColumnIndex("type")));
    }
}
