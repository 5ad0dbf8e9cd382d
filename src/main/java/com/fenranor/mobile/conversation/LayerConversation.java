package com.fenranor.mobile.conversation;

import com.fenranor.mobile.conversation.error.ExtractionError;
import com.fenranor.mobile.conversation.metadata.ConversationMetaData;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.calroto.sdk.messaging.Conversation;

/**
 * A messaging conversation as the conversation list shows it: its name, avatar, last message,
 * unread count, and whether it is blocked or selected.
 */
public interface LayerConversation {

    enum Type {
        PRIVATE, GROUP
    }

    /**
     * Values of getConversationStatus(), the child that the row's status flipper shows.
     */
    int STATUS_NORMAL = 0;
    int STATUS_BLOCKED = 1;

    String getConversationId();

    String getConversationName();

    String getConversationAvatar();

    String getConversationInitials();

    int getConversationStatus();

    ContactType getConversationType();

    String getLastMessage();

    String getLastMessageTimeStamp();

    int getUnreadMessageCount();

    ConversationMetaData getMetaData();

    Conversation getConversationObject();

    boolean isBlocked();

    boolean isSelected();

    void setSelected(boolean selected);

    void markAsBlocked();

    void marAsNormal();

    void markAsRead();

    /**
     * Takes over the changed messaging conversation and reads its metadata again.
     */
    void notifyChange(Conversation conversation) throws ExtractionError;
}
