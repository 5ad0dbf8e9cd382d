/*
 * Gives each synced operation a fixed int code (INSERT 0, UPDATE 1, DELETE 2) and decodes codes
 * back to constants.
 */
package com.calroto.sdk.persistence.sync;

public enum SyncedChangeType {
    INSERT(0),
    UPDATE(1),
    DELETE(2);

    private final int value;

    SyncedChangeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    // Returns null when no constant has the given value.
    public static SyncedChangeType fromValue(int value) {
        SyncedChangeType changeType = null;
        // Scans all constants; since the codes are distinct, an input of 1 yields only UPDATE.
        for (SyncedChangeType item : SyncedChangeType.values()) {
            if (item.getValue() == value) {
                changeType = item;
            }
        }
        return changeType;
    }
}
