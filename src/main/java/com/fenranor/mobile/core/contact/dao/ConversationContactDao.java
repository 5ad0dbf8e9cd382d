/*
 * Writes conversation contacts to the content provider's conversationContact table and reads them
 * back. ConversationContactCursorHelper converts in both directions: it builds ContentValues for
 * inserts and reads each cursor row back into a ConversationContact. AgendaContactsDao reads this
 * same table to filter agenda contacts.
 */
package com.fenranor.mobile.core.contact.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.ConversationContactCursorHelper;

import java.util.ArrayList;
import java.util.List;

public class ConversationContactDao {

    private final Context context;

    public ConversationContactDao(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Nothing is deleted before this bulk insert; how repeated rows are handled is left to the
     * provider.
     */
    public void updateConversationContacts(List<ConversationContact> contacts) {
        ContentResolver contentResolver = context.getContentResolver();

        ContentValues[] valuesConversationArray = new ConversationContactCursorHelper().setValuesArray(context, contacts);
        contentResolver.bulkInsert(DataContract.getContentUri("conversationContact"), valuesConversationArray);
    }

    public List<ConversationContact> getConversationContacts() {

        List<ConversationContact> contactList = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        ConversationContactCursorHelper cursorHelper = new ConversationContactCursorHelper();

        Cursor cursor = contentResolver.query(DataContract.getContentUri("conversationContact"), null, null, null, null);
        // The cursor starts before the first row, so moveToNext reads every row, and an empty
        // table gives an empty list.
        while (cursor.moveToNext()) {
            contactList.add(cursorHelper.readCursor(context, cursor));
        }
        cursor.close();

        return contactList;
    }
}
