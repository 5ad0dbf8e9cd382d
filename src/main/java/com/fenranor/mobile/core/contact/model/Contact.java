/*
 * Abstract base for the contact kinds in this package, giving the labels, timestamp, avatar and
 * ContactType used to list them.
 */
package com.fenranor.mobile.core.contact.model;

import java.util.Date;

public abstract class Contact {

    public abstract ContactType getType();

    public abstract String getLabel();

    public abstract String getSecondaryLabel();

    public abstract Date getTimestamp();

    public abstract String getAvatarUrl();

}
