/*
 * Lists per-conversation flags, each with its string key and the string value it takes by default;
 * the single flag defaults to "1".
 */
package com.calroto.sdk.conversation;

public enum ConversationFlag {

    DELIVERY_RECEIPTS_ENABLED("delivery_receipts_enabled", "1");

    final String key;
    final String defaultValue;

    ConversationFlag(String valueA, String valueB) {
        key = valueA;
        defaultValue = valueB;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
