package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

public interface LayerTypingIndicatorListener {
    void onTypingIndicator(LayerClient client, Conversation conversation, String userId, TypingIndicator indicator);

    enum TypingIndicator {
        STARTED, FINISHED
    }
}
