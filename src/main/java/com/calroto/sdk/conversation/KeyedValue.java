package com.calroto.sdk.conversation;

/**
 * A keyed value stored for a message.
 */
public class KeyedValue {
    private final String key;
    private final String value;

    public KeyedValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
