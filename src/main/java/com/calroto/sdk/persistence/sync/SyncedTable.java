/*
 * Names the tables received through sync and maps each name string to its constant; MUTATIONS uses
 * the same "mutations" string as SyncableTable but is a separate type.
 */
package com.calroto.sdk.persistence.sync;

import java.util.HashMap;
import java.util.Map;

public enum SyncedTable {
    EVENTS("events"),
    MUTATIONS("mutations"),
    REMOTE_KEYED_VALUES("remote_keyed_values"),
    STREAMS("streams"),
    STREAM_MEMBERS("stream_members");

    final String name;

    SyncedTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    static final Map<String, SyncedTable> tablesByName = new HashMap<>();

    static {
        for (SyncedTable table : SyncedTable.values()) {
            tablesByName.put(table.name, table);
        }
    }

    // The lookup map is filled when the class is initialised.
    public static SyncedTable fromName(String tableName) {
        // Lookups are plain HashMap reads: "streams" returns STREAMS, while "messages" returns
        // null because only SyncableTable lists it.
        if (tablesByName.isEmpty()) {
            for (SyncedTable table : SyncedTable.values()) {
                tablesByName.put(table.name, table);
            }
        }
        return tablesByName.get(tableName);
    }
}
