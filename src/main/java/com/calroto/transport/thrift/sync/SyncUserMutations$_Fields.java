/*
 * Enumerates the three fields of SyncUserMutations with their wire ids and names, and resolves a
 * constant from either key. Ids resolve through a switch, while names resolve through a static map
 * filled once from every constant at class initialization. Both lookups return null for an unknown
 * key; findByThriftIdOrThrow throws instead.
 */
package com.calroto.transport.thrift.sync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
public enum SyncUserMutations$_Fields implements org.apache.thrift.TFieldIdEnum {
    USER_ID((short)1, "user_id"),
    STREAM_ID((short)2, "stream_id"),
    SEQ((short)3, "seq");

    /**
     * Keys are the name strings passed to the constructors, such as "user_id". The map is filled
     * only in the static block below and read only by findByName.
     */
    private static final Map<String, SyncUserMutations$_Fields> BY_NAME = new HashMap<String, SyncUserMutations$_Fields>();

    static {
        for (SyncUserMutations$_Fields field : EnumSet.allOf(SyncUserMutations$_Fields.class)) {
            BY_NAME.put(field.getFieldName(), field);
        }
    }

    /**
     * Any id other than 1, 2 or 3, such as 0 or 4, falls to default and yields null; fieldForId in
     * SyncUserMutations passes this result straight through.
     */
    public static SyncUserMutations$_Fields findByThriftId(int fieldId) {
        switch (fieldId) {
            case 1:
                return USER_ID;
                case 2:
                    return STREAM_ID;
                    case 3:
                        return SEQ;
                    default:
                        return null;
        }
    }

    /**
     * Wraps findByThriftId so that an id outside 1 to 3 throws IllegalArgumentException instead of
     * returning null.
     */
    public static SyncUserMutations$_Fields findByThriftIdOrThrow(int fieldId) {
        SyncUserMutations$_Fields fields = findByThriftId(fieldId);
        if (fields == null) {
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        } else {
            return fields;
        }
    }

    public static SyncUserMutations$_Fields findByName(String name) {
        return BY_NAME.get(name);
    }

    private final short thriftId;
    private final String fieldName;

    SyncUserMutations$_Fields(short thriftId, String fieldName) {
        this.thriftId = thriftId;
        this.fieldName = fieldName;
    }

    public short getThriftFieldId() {
        return thriftId;
    }

    public String getFieldName() {
        return fieldName;
    }
}
