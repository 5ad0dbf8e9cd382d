package com.calroto.sdk.conversation;

/**
 * A stored metadata entry of a conversation.
 */
public interface ConversationMetadata {
}
