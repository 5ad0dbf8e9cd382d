/*
 * Holds one change to a synced table: its change id, table, row id and operation, mirroring
 * SyncableChange but typed with the Synced enums.
 */
package com.calroto.sdk.persistence.sync;

public class SyncedChange {
    Long changeId;
    SyncedTable table;
    Long rowId;
    SyncedChangeType operation;

    public Long getChangeId() {
        return changeId;
    }

    public void setChangeId(Long id) {
        this.changeId = id;
    }

    public SyncedTable getTable() {
        return table;
    }

    public void setTable(SyncedTable table) {
        this.table = table;
    }

    /**
     * A name not listed in SyncedTable, or a null name, sets the table to null.
     */
    public void setTableName(String tableName) {
        setTable(SyncedTable.fromName(tableName));
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public SyncedChangeType getOperation() {
        return operation;
    }

    public void setOperation(SyncedChangeType operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        // Prints, for example, "SyncedChange: (3): INSERT streams.10"; a null table prints as
        // null.
        return "SyncedChange: (" + getChangeId() + "): " + getOperation() + " " + (getTable() == null ? null : getTable().name) + "." + getRowId();
    }
}
