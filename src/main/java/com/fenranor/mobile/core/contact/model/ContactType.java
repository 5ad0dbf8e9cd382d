/*
 * Kinds of Contact, each tied to a fixed integer code through getValue.
 */
package com.fenranor.mobile.core.contact.model;

public enum ContactType {
    conversation(0),
    socialNetwork(1),
    agenda(2),
    group(3);


    private final int value;

    ContactType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches the constants linearly. It returns null when no code matches, for example
     * getType(7), so callers must handle null.
     */
    public static ContactType getType(int type) {
        for (ContactType contactType : ContactType.values()) {
            if (contactType.getValue() == type) {
                return contactType;
            }
        }
        return null;
    }

}
