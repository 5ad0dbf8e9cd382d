/*
 * Names the tables whose local changes are tracked, and maps each table name string back to its
 * constant.
 */
package com.calroto.sdk.persistence.sync;

import java.util.HashMap;
import java.util.Map;

public enum SyncableTable {
    CONVERSATIONS("conversations"),
    CONVERSATION_PARTICIPANTS("conversation_participants"),
    LOCAL_KEYED_VALUES("local_keyed_values"),
    MESSAGES("messages"),
    MESSAGE_RECIPIENT_STATUS("message_recipient_status"),
    MUTATIONS("mutations");

    final String name;

    SyncableTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    static final Map<String, SyncableTable> tablesByName = new HashMap<>();

    // The lookup map is filled on first use.
    public static synchronized SyncableTable fromName(String tableName) {
        // Because the method is synchronized, concurrent first calls do not fill the map twice; an
        // unmatched name such as "events" returns null.
        if (tablesByName.isEmpty()) {
            for (SyncableTable table : SyncableTable.values()) {
                tablesByName.put(table.name, table);
            }
        }
        return tablesByName.get(tableName);
    }
}
