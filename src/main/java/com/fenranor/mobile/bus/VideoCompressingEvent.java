package com.fenranor.mobile.bus;

/**
 * Progress (0..100) of the compression of a video that is being sent to a conversation.
 */
public class VideoCompressingEvent {
    private final String messageFileName;
    private final int progress;
    private final String conversationId;

    public VideoCompressingEvent(String messageFileName, int progress, String conversationId) {
        this.messageFileName = messageFileName;
        this.progress = progress;
        this.conversationId = conversationId;
    }

    public String getMessageFileName() {
        return messageFileName;
    }

    public int getProgress() {
        return progress;
    }

    public String getConversationId() {
        return conversationId;
    }
}
