/*
 * Read-only data source for agenda contacts. It queries the agendaContacts table, then fetches
 * phone rows through the content resolver and attaches each one to the contact it belongs to.
 * Insert, delete and update throw UnsupportedOperationException. readWithFilter narrows the
 * contact query to display names containing a substring, and falls back to the full sorted read
 * when the filter is empty.
 */
package com.fenranor.mobile.core.database.dataSource;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.fenranor.mobile.core.contact.model.AgendaContact;
import com.fenranor.mobile.core.contact.model.AgendaContactPhone;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.AgendaContactCursorHelper;
import com.fenranor.mobile.core.database.cursor.AgendaContactPhoneCursorHelper;
import com.fenranor.mobile.core.database.dataSource.base.DataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AgendaContactDataSource extends DataSource<AgendaContact> {
    private static final String FILTER_STATEMENT = "displayName LIKE ?";

    public AgendaContactDataSource(Context context) {
        super(context);
    }

    private final AgendaContactCursorHelper agendaCursorHelper = new AgendaContactCursorHelper();
    private final AgendaContactPhoneCursorHelper phonesCursorHelper = new AgendaContactPhoneCursorHelper();

    @Override
    public boolean insert(AgendaContact item) {
        throw new UnsupportedOperationException("Operation is not yet supported.");
    }

    @Override
    public boolean delete(AgendaContact item) {
        throw new UnsupportedOperationException("Operation is not yet supported.");
    }

    @Override
    public boolean update(AgendaContact item) {
        throw new UnsupportedOperationException("Operation is not yet supported.");
    }

    @Override
    public List<AgendaContact> read() {
        return read(null, null, null, null, "displayName ASC");
    }

    @Override
    public List<AgendaContact> read(String selection, String[] selectionArgs, String groupBy, String having,
                                    String orderBy) {
        // Keyed by contact id so each phone finds its owner in one lookup. LinkedHashMap keeps the
        // orderBy order of the first query, and a repeated id replaces the earlier contact but
        // keeps its original position.
        Map<Integer, AgendaContact> contacts = new LinkedHashMap<>();

        Cursor c = dbWritable.query("agendaContacts", null, selection,
                selectionArgs, groupBy, having, orderBy);
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            AgendaContact contact = agendaCursorHelper.readCursor(getContext(), c);
            contacts.put(contact.id, contact);
        }
        c.close();

        // Phones are loaded with no selection, and those whose contactId is not among the contacts
        // just read are skipped, so a filtered read still returns only the phones of matched
        // contacts.
        Cursor pc = getContext().getContentResolver().query(DataContract.getContentUri("contactPhones"), null,
                null, null, null);

        for (pc.moveToFirst(); !pc.isAfterLast(); pc.moveToNext()) {
            AgendaContactPhone phone = phonesCursorHelper.readCursor(getContext(), pc);
            if (contacts.containsKey(phone.contactId)) {
                // The list is created when a contact's first phone arrives, so a contact with no
                // phones keeps the phones value readCursor gave it.
                if (contacts.get(phone.contactId).phones == null)
                    contacts.get(phone.contactId).phones = new ArrayList<>();
                contacts.get(phone.contactId).phones.add(phone);
            }
        }
        pc.close();

        return new ArrayList<>(contacts.values());
    }

    /**
     * Executes a {@link AgendaContactDataSource#read()} if no filter is specified.
     *
     * @param filter The filter parameter.
     * @return A List with the related Items.
     */
    public List<AgendaContact> readWithFilter(String filter) {
        // Example: the filter "ann" becomes the argument "%ann%", which matches any displayName
        // containing "ann". A null or "" filter gives the unfiltered read.
        return TextUtils.isEmpty(filter)
                ? read()
                : read(FILTER_STATEMENT, new String[]{"%" + filter + "%"}, null, null, "displayName ASC");
    }
}
