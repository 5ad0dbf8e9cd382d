package com.calroto.sdk.internal.data;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.conversation.ConversationImpl;
import com.calroto.sdk.conversation.MessageImpl;
import com.calroto.sdk.sync.cacheable.Cacheable;

import java.util.Collection;
import java.util.List;

/**
 * The local state that sync sends: changes are recorded in a session and sent once committed.
 */
public interface SyncState {
    int MESSAGE_DELETION = 1;
    int CONVERSATION_DELETION = 2;

    Session beginSession(RequestOrigin origin);

    void commitSession(Session session, boolean notify);

    List<MessageImpl> getMessages(ConversationImpl conversation, boolean includeDeleted);

    void recordChange(Session session, ConversationImpl conversation);

    void recordChanges(Session session, Cacheable[] changed);

    void recordChanges(Session session, Collection<? extends Cacheable> changed);

    void recordDeletion(Session session, MessageImpl message, LayerClient.DeletionMode mode, int kind);

    void recordDeletion(Session session, ConversationImpl conversation, LayerClient.DeletionMode mode, int kind);
}
