package com.calroto.sdk.persistence.conversations;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.cache.CacheConfig;
import com.calroto.sdk.internal.cache.CachedObject;
import com.calroto.sdk.internal.data.Session;
import com.calroto.sdk.conversation.ConversationImpl;
import com.calroto.sdk.conversation.MessageImpl;
import com.calroto.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps each conversation's cached last message in step with the database. Being static
 * synchronized, calls run one at a time across all callers.
 */
public class ConversationUpdater {

    /**
     * Updates the last message of changed conversations
     *
     * @param dbw                  database to read the data from
     * @param conversations        changed conversations
     * @param lastMessageResolver  Resolver of LastMessages
     * @param cacheCallbackHandler used to look up the cached objects and to notify the cache of the changed conversations
     * @param eventSrc             source of this change
     */
    public static synchronized void updateLastMessages(SQLiteDatabase dbw, Collection<Long> conversations, LastMessageResolver lastMessageResolver, CacheConfig cacheCallbackHandler, Session eventSrc) {
        // Collects only conversations whose last message was actually reassigned.
        List<ConversationImpl> changedConversations = new ArrayList<ConversationImpl>(conversations.size());
        for (Long conversationId : conversations) {
            Uri currentLastMessageUri = lastMessageResolver.getMessageUri(dbw, conversationId);
            // Conversations with no lookup Uri, or none cached, are skipped and never reported.
            if (currentLastMessageUri == null) continue;
            ConversationImpl conversation = cacheCallbackHandler.getConversation(currentLastMessageUri, false);
            if (conversation == null) continue;
            Uri nextMessageUri = lastMessageResolver.getNextMessageUri(dbw, conversationId);
            Message currentLastMessage = conversation.getLastMessage();

            // A current last message with no candidate means none remain, so it is cleared.
            if (currentLastMessage != null && nextMessageUri == null) {
                // clear last message
                conversation.setLastMessageId((Uri) null);
                changedConversations.add(conversation);
                continue;
            }
            // Neither a current message nor a candidate: nothing changes.
            if (nextMessageUri == null) continue;

            MessageImpl nextLastMessage = cacheCallbackHandler.getMessage(nextMessageUri, false);
            // A candidate not found in the cache leaves the conversation untouched.
            if (nextLastMessage == null) continue;

            if (currentLastMessage == null) {
                //conversation has no last message
                conversation.setLastMessageId(nextLastMessage.getId());
                changedConversations.add(conversation);
                continue;
            }

            // The candidate wins only with a strictly higher position. With equal or lower
            // positions, the current message is kept unless it is deleted.
            if (currentLastMessage.getPosition() < nextLastMessage.getPosition()) {
                //current last message is now older
                conversation.setLastMessageId(nextLastMessage.getId());
                changedConversations.add(conversation);
                continue;
            }

            if (currentLastMessage.isDeleted()) {
                conversation.setLastMessageId(nextLastMessage.getId());
                changedConversations.add(conversation);
                continue;
            }

        }

        // One notification for the whole batch, and none when nothing changed.
        if (!changedConversations.isEmpty()) {
            cacheCallbackHandler.notifyChanged(eventSrc, changedConversations.toArray(new CachedObject[changedConversations.size()]));
        }
    }
}
