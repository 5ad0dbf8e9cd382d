package com.calroto.sdk.conversation;

import com.calroto.sdk.cache.StorageMode;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.data.Session;
import com.calroto.sdk.internal.data.SyncState;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.MessagePart;

import java.util.Set;
import java.util.UUID;

/**
 * What a conversation's tasks and callbacks use of the client: the user, the sync state, the
 * stored counters, content storage and change notification.
 */
public interface ConversationServices {
    interface Notifier {
        void notifyChanged(Set<UUID> conversationIds);

        void notifyDeleted(Session session, ConversationImpl conversation);

        void notifyError(LayerObjectException e);
    }

    interface Persistence {
        void setTotalMessageCount(ConversationImpl conversation, int count);

        void setUnreadMessageCount(ConversationImpl conversation, int count);

        /**
         * Asks for up to count earlier messages, or all when count is null; false when nothing
         * is left to ask for.
         */
        boolean requestHistoricSync(ConversationImpl conversation, Integer count);

        boolean requestSyncFromEarliestUnread(Conversation conversation);

        void saveConversation(ConversationImpl conversation, boolean notify);

        void saveParticipant(Participant participant);
    }

    interface StorageModes {
        StorageMode storageModeFor(CachedPart part);

        void fetchPart(MessagePart part, LayerProgressListener listener);
    }

    String getUserId();

    SyncState getSyncState();

    Notifier getNotifier();

    Persistence getPersistence();

    StorageModes getStorageModes();
}
