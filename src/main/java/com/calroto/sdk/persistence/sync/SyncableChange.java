/*
 * Holds one recorded change to a syncable table: its change id, the table, the affected row id and
 * the operation, with plain getters and setters.
 */
package com.calroto.sdk.persistence.sync;

public class SyncableChange {
    Long changeId;
    SyncableTable table;
    Long rowId;
    SyncableChangeType operation;

    public Long getChangeId() {
        return changeId;
    }

    public void setChangeId(Long id) {
        this.changeId = id;
    }

    public SyncableTable getTable() {
        return table;
    }

    public void setTable(SyncableTable table) {
        this.table = table;
    }

    /**
     * An unknown or null name leaves the table null, since fromName returns null in that case.
     */
    public void setTableName(String tableName) {
        setTable(SyncableTable.fromName(tableName));
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public SyncableChangeType getOperation() {
        return operation;
    }

    public void setOperation(SyncableChangeType operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        // Prints, for example, "SyncableChange: (7): UPDATE messages.42"; a null table prints as
        // null.
        return "SyncableChange: (" + getChangeId() + "): " + getOperation() + " " + (getTable() == null ? null : getTable().name) + "." + getRowId(); 
    }
}
