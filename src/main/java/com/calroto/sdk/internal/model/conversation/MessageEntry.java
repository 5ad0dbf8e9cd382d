package com.calroto.sdk.internal.model.conversation;

/**
 * A stored message row.
 */
public interface MessageEntry {
}
