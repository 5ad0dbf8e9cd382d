package com.calroto.sdk.conversation;

/**
 * A keyed value stored for a message.
 */
public class Message2 {
    private final String key;
    private final String value;

    public Message2(String key, String value) {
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
