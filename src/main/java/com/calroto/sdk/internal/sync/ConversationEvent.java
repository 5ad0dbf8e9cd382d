package com.calroto.sdk.internal.sync;

/**
 * A stored event of a conversation stream.
 */
public interface ConversationEvent {
}
