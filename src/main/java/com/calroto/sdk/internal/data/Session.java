package com.calroto.sdk.internal.data;

import com.calroto.sdk.conversation.ConversationImpl;

/**
 * The changes made between beginSession and commitSession.
 */
public interface Session {
    /**
     * Includes a conversation written outside recordChange in what the session commits.
     */
    void track(ConversationImpl conversation);
}
