/*
 * Callback run after a request to sync a conversation's messages starting from its earliest unread
 * one. On success it begins an API session, sets owner's historic sync status to SYNC_PENDING, and
 * asks persistence to sync from the earliest unread message. A change for owner's UUID is notified
 * only when that call returns true, while the conversation change is recorded and committed in
 * every case. On failure it reports a FAILED_API_ACTION error and logs it.
 */
package com.calroto.sdk.conversation;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.data.RequestOrigin;
import com.calroto.sdk.internal.data.Session;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.internal.util.Callback;
import com.calroto.sdk.internal.util.Log;

import java.util.HashSet;
import java.util.UUID;

class EarliestUnreadFetchCallback implements Callback<Void> {

    final ConversationImpl owner;
    final ConversationImpl conversation;

    EarliestUnreadFetchCallback(ConversationImpl who, ConversationImpl convo) {
        owner = who;
        conversation = convo;
    }

    @Override
    public void onSuccess(Void ignored) {
        Session session = owner.services.getSyncState().beginSession(RequestOrigin.API);
        owner.setHistoricSyncStatus(Conversation.HistoricSyncStatus.SYNC_PENDING);
        // The cast is to the public Conversation type that requestSyncFromEarliestUnread takes.
        if (owner.services.getPersistence().requestSyncFromEarliestUnread((Conversation) conversation)) {
            HashSet<UUID> uuids = new HashSet<>();
            uuids.add(owner.getUuid());
            owner.services.getNotifier().notifyChanged(uuids);
        }
        owner.services.getSyncState().recordChange(session, conversation);
        owner.services.getSyncState().commitSession(session, true);
    }

    @Override
    public void onFailure(Void ignored, Throwable thrown) {
        owner.services.getNotifier().notifyError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, owner, thrown.getMessage(), thrown));
        Log.error(ConversationImpl.TAG, "failed to fetch from earliest unread historic message: " + this, thrown);
    }
}
