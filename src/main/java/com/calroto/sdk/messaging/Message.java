package com.calroto.sdk.messaging;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.query.Queryable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface Message extends Queryable, LayerObject {

    enum Property {
        ID, CONVERSATION, POSITION, IS_UNREAD
    }

    enum RecipientStatus {
        PENDING, SENT, DELIVERED, READ
    }

    Conversation getConversation();

    List<MessagePart> getMessageParts();

    Actor getSender();

    /** Order of the message in its conversation, from 1; 0 until sent. */
    long getPosition();

    Date getSentAt();

    Date getReceivedAt();

    Map<String, RecipientStatus> getRecipientStatus();

    boolean isSent();

    boolean isDeleted();

    void markAsRead();

    void delete(LayerClient.DeletionMode mode);
}
