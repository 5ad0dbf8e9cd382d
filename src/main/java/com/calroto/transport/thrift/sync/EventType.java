package com.calroto.transport.thrift.sync;

import org.apache.thrift.TEnum;

/**
 * Wire values of an event's type.
 */
public enum EventType implements TEnum {
    MESSAGE(1);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Returns null for a value that no constant carries.
     */
    public static EventType findByValue(int value) {
        switch (value) {
            case 1:
                return MESSAGE;
            default:
                return null;
        }
    }
}
