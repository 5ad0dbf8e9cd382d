package com.calroto.sdk.internal.data;

import android.net.Uri;

/**
 * The sync state that also keeps per-conversation sync records.
 */
public interface ConversationSyncState extends SyncState {
    void removeConversation(Uri conversationId);
}
