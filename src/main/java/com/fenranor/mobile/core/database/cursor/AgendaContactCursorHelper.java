/*
 * Converts an AgendaContact to and from a database row. It maps id, displayName and photoUri to
 * the _id, displayName and photo columns, so a row written by setValues reads back into the same
 * three fields.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.contact.model.AgendaContact;

public class AgendaContactCursorHelper extends CursorHelper<AgendaContact> {
    @Override
    public ContentValues setValues(Context context, AgendaContact agendaContact) {
        ContentValues values = new ContentValues();
        values.put("_id", agendaContact.id);
        values.put("displayName", agendaContact.displayName);
        values.put("photo", agendaContact.photoUri);

        return values;
    }

    @Override
    public AgendaContact readCursor(Context context, Cursor cursor) {
        AgendaContact agendaContact = new AgendaContact();
        // The cursor must already be positioned on a row; only that current row is read.
        agendaContact.id = cursor.getInt(cursor.getColumnIndex("_id"));
        agendaContact.displayName = cursor.getString(cursor.getColumnIndex("displayName"));
        agendaContact.photoUri = cursor.getString(cursor.getColumnIndex("photo"));

        return agendaContact;
    }
}
