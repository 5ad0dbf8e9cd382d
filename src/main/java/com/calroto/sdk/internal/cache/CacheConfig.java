package com.calroto.sdk.internal.cache;

import android.net.Uri;

import com.calroto.sdk.conversation.ConversationImpl;
import com.calroto.sdk.conversation.MessageImpl;
import com.calroto.sdk.internal.data.Session;

/**
 * The in-memory objects: looked up by id, and told when stored ones changed.
 */
public interface CacheConfig {
    ConversationImpl getConversation(Uri id, boolean load);

    MessageImpl getMessage(Uri id, boolean load);

    void notifyChanged(Session session, CachedObject[] changed);
}
