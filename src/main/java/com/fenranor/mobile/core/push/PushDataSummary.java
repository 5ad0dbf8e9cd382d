package com.fenranor.mobile.core.push;

/**
 * This class is used to check the push data map and to return the amount of notification data present
 * on that.
 *
 */
public class PushDataSummary {
    
    private final int messagesAmount;
    private final int conversationsAmount;
    
    /**
     * Constructor
     * @param conversationsAmount
     * @param messagesAmount 
     */
    public PushDataSummary(int conversationsAmount, int messagesAmount) {
        this.conversationsAmount = conversationsAmount;
        this.messagesAmount = messagesAmount;
    }
    
    /**
     * Get the number of messages received
     * @return 
     */
    public int getMessagesAmount() {
        return messagesAmount;
    }

    /**
     * Get the number of the conversations on that the messages are received
     * @return 
     */
    public int getConversationsAmount() {
        return conversationsAmount;
    }
    
    /**
     * Return whether a multiple number of conversations containing unread messages is presented.
     * @return 
     */
    public boolean hasMultipleUnreadConversation() {
        return conversationsAmount > 1;
    }
}
