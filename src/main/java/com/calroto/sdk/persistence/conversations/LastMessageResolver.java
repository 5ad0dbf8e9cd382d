package com.calroto.sdk.persistence.conversations;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Supplies two Uris per conversation: one used as the cache key for the conversation, and one for
 * its next last-message candidate.
 */
public interface LastMessageResolver {
    /**
     * Finds the Uri by which the given conversation is looked up in the cache.
     *
     * @param dbw            database to read the data from
     * @param conversationId Conversation target
     * @return Uri to look up, or null if there is none
     */
    Uri getMessageUri(SQLiteDatabase dbw, Long conversationId);

    /**
     * Finds the message that is a candidate for the conversation's last message.
     *
     * @param dbw            database to read the data from
     * @param conversationId Conversation target
     * @return Message Uri, or null if there is none
     */
    Uri getNextMessageUri(SQLiteDatabase dbw, Long conversationId);
}
