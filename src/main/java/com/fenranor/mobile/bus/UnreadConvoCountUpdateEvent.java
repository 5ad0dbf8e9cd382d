package com.fenranor.mobile.bus;

import com.fenranor.mobile.ui.adapter.ConversationAdapter;

/**
 * Tells which conversation list changed its unread count.
 */
public class UnreadConvoCountUpdateEvent {
    private final ConversationAdapter conversationAdapter;

    public UnreadConvoCountUpdateEvent(ConversationAdapter conversationAdapter) {
        this.conversationAdapter = conversationAdapter;
    }

    public ConversationAdapter getConversationAdapter() {
        return conversationAdapter;
    }
}
