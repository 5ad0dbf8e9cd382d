/*
 * Maps AgendaContactPhone objects to rows of phone and contactId. It also flattens the phones of
 * many contacts into one array of rows for a bulk write.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.contact.model.AgendaContact;
import com.fenranor.mobile.core.contact.model.AgendaContactPhone;

import java.util.ArrayList;
import java.util.List;

public class AgendaContactPhoneCursorHelper extends CursorHelper<AgendaContactPhone> {
    @Override
    public ContentValues setValues(Context context, AgendaContactPhone agendaContactPhone) {
        ContentValues values = new ContentValues();
        // No _id column is put, unlike the contact helper, so these rows carry only phone and
        // contactId.
        values.put("phone", agendaContactPhone.phone);
        values.put("contactId", agendaContactPhone.contactId);

        return values;
    }

    @Override
    public AgendaContactPhone readCursor(Context context, Cursor cursor) {
        AgendaContactPhone agendaContactPhone = new AgendaContactPhone();
        agendaContactPhone.phone = cursor.getString(cursor.getColumnIndex("phone"));
        agendaContactPhone.contactId = cursor.getInt(cursor.getColumnIndex("contactId"));

        return agendaContactPhone;
    }

    /**
     * Walks the contacts in list order and each contact's phones in order. For two contacts with 3
     * and 1 phones, the result holds 4 entries, and an empty list gives an empty array. Each
     * entry's contactId comes from the phone object itself, not from the enclosing contact.
     */
    public ContentValues[] setValuesContactArray(Context context, List<AgendaContact> agendaContacts) {
        List<ContentValues> values = new ArrayList<>();
        for (AgendaContact agendaContact : agendaContacts) {
            for (AgendaContactPhone phone : agendaContact.phones) {
                values.add(setValues(context, phone));
            }
        }

        return values.toArray(new ContentValues[values.size()]);
    }
}
