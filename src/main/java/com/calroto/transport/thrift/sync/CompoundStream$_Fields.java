/*
 * Enumerates the two fields of CompoundStream, pairing each Thrift field id with its wire name,
 * and maps either key back to a constant. Id lookup is a fixed switch, while name lookup reads
 * BY_NAME, which the static block fills from every constant when the enum is initialized.
 */
package com.calroto.transport.thrift.sync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum CompoundStream$_Fields implements org.apache.thrift.TFieldIdEnum {
    STREAM((short)1, "stream"),
    MUTATIONS((short)2, "mutations");

    private static final Map<String, CompoundStream$_Fields> BY_NAME = new HashMap();
    private final short thriftFieldId;
    private final String fieldName;

    /**
     * Returns null for any id other than 1 or 2, so fieldForId in CompoundStream reports unknown
     * ids as absent rather than failing.
     */
    public static CompoundStream$_Fields findByThriftId(int fieldId) {
        switch(fieldId) {
            case 1:
                return STREAM;
            case 2:
                return MUTATIONS;
            default:
                return null;
        }
    }

    /**
     * Same lookup, but an unknown id such as 3 raises IllegalArgumentException instead of giving
     * null.
     */
    public static CompoundStream$_Fields findByThriftIdOrThrow(int fieldId) {
        CompoundStream$_Fields fields = findByThriftId(fieldId);
        if(fields == null) {
            throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
        } else {
            return fields;
        }
    }

    /**
     * An unknown name gives null; names are the wire names "stream" and "mutations", not the
     * constant names.
     */
    public static CompoundStream$_Fields findByName(String name) {
        return (CompoundStream$_Fields)BY_NAME.get(name);
    }

    private CompoundStream$_Fields(short thriftId, String fieldName) {
        this.thriftFieldId = thriftId;
        this.fieldName = fieldName;
    }

    public short getThriftFieldId() {
        return this.thriftFieldId;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    static {
        Iterator iterator = EnumSet.allOf(CompoundStream$_Fields.class).iterator();

        while(iterator.hasNext()) {
            CompoundStream$_Fields field = (CompoundStream$_Fields)iterator.next();
            BY_NAME.put(field.getFieldName(), field);
        }

    }
}
