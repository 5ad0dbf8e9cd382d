package com.calroto.sdk.messaging;

/** Options for LayerClient.newConversation. */
public class ConversationOptions {
    private boolean distinct = true;
    private boolean deliveryReceipts = true;

    public ConversationOptions distinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    public ConversationOptions deliveryReceipts(boolean deliveryReceipts) {
        this.deliveryReceipts = deliveryReceipts;
        return this;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public boolean isDeliveryReceipts() {
        return deliveryReceipts;
    }
}
