package com.talbedor.sdk.device;

import java.util.Locale;

/**
 * Kinds of stored records. Each kind is kept in the table of its own name, which RecordStore
 * inserts into and StoreHelper creates and drops.
 */
enum RecordKind {
    EVENT;

    /** The kind whose table StoreHelper creates: the event table. */
    static final RecordKind DEFAULT = EVENT;

    /** Key of the records in the upload body and last part of the upload path. */
    String getKey() {
        return name().toLowerCase(Locale.US);
    }

    String tableName() {
        return name();
    }
}
