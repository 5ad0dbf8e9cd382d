package com.fenranor.mobile.jobs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts for the job tests: the data rows of the contacts provider, one a name or a phone. */
public class PhoneBook extends ContentProvider {

    private static final List<Object[]> rows = new ArrayList<Object[]>();

    /** Puts the contacts provider in place, empty. */
    static void install() {
        rows.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    static void add(int contactId, String name, String phone) {
        rows.add(new Object[]{contactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name});
        rows.add(new Object[]{contactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone});
    }

    static void addPhone(int contactId, String phone) {
        rows.add(new Object[]{contactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(ContactsContract.Data.CONTACT_ID)) {
                    values[i] = row[0];
                } else if (projection[i].equals(ContactsContract.Data.MIMETYPE)) {
                    values[i] = row[1];
                } else if (projection[i].equals(ContactsContract.Data.DATA1)) {
                    values[i] = row[2];
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
