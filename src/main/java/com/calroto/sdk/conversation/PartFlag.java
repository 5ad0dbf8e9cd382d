package com.calroto.sdk.conversation;

/**
 * Which keyed values to read: TRANSIENT ones are sent with an event but not kept as content.
 */
public enum PartFlag {
    TRANSIENT
}
