/*
 * Raw Parcelable.Creator used as ConversationContact.CREATOR. Each overridden method delegates to
 * a typed helper, which either calls the Parcel constructor or allocates a ConversationContact
 * array.
 */
package com.fenranor.mobile.core.contact.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationContactCreator implements Parcelable.Creator {

    public ConversationContact createContact(Parcel source) {
        return new ConversationContact(source);
    }


    /**
     * Returns a ConversationContact array rather than an Object array, so callers can cast the
     * result back to the typed array.
     */
    public ConversationContact[] newContactArray(int size) {
        return new ConversationContact[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.createContact(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newContactArray(size);
    }
}
