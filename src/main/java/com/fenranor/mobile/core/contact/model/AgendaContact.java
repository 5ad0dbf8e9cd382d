/*
 * Models a device address-book entry as a Contact. The label and secondary label come from
 * displayName and phone, and the avatar is a contacts-provider URI built from id. Entries sort
 * case-insensitively by label, with null labels first.
 */
package com.fenranor.mobile.core.contact.model;

import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Date;
import java.util.List;

public class AgendaContact extends Contact implements Comparable<Contact> {
    public int id;
    public String displayName;
    public String photoUri;
    public String phone;
    public List<AgendaContactPhone> phones;

    @Override
    public ContactType getType() {
        return ContactType.agenda;
    }

    @Override
    public String getLabel() {
        // Falls back to the phone number when there is no display name. For example, a null name
        // with phone "555" gives the label "555".
        return displayName == null ? phone : displayName;
    }

    @Override
    public String getSecondaryLabel() {
        // Returns the phone only when the display name is the label, so the number is not shown
        // twice.
        return displayName == null ? null : phone;
    }


    @Override
    public Date getTimestamp() {
        return null;
    }

    @Override
    public String getAvatarUrl() {
        final Uri uri = ContactsContract.Contacts.CONTENT_URI;
        // The numeric id becomes the last path segment of the contacts content URI.
        final Uri photoUri = Uri.withAppendedPath(uri, String.valueOf(this.id));
        return photoUri.toString();
    }

    @Override
    public int compareTo(Contact contact) {
        final String label = getLabel();
        final String otherLabel = contact.getLabel();
        if (label == null || otherLabel == null) {
            // A null label sorts before a non-null one, and two null labels compare as equal.
            return label == otherLabel ? 0 : (label == null ? -1 : 1);
        }
        return label.compareToIgnoreCase(otherLabel);
    }
}
