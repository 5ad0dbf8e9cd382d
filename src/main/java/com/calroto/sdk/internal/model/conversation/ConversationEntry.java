package com.calroto.sdk.internal.model.conversation;

/**
 * A stored conversation row.
 */
public interface ConversationEntry {
}
