/*
 * Callback that continues paging a conversation's message history by count messages. onSuccess
 * proceeds only while the conversation's historic sync status is MORE_AVAILABLE; it then sets
 * SYNC_PENDING and asks persistence for a historic sync of count messages. A change for owner's
 * UUID is notified when persistence returns true, and the change is recorded and committed in an
 * API session. Failures are reported to the notifier and logged.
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

class HistoricFetchCallback implements Callback<Void> {

    final ConversationImpl owner;
    final ConversationImpl conversation;
    /**
     * Number of messages passed to requestHistoricSync, boxed as an Integer.
     */
    final int count;

    HistoricFetchCallback(ConversationImpl who, ConversationImpl valueA, int valueB) {
        owner = who;
        conversation = valueA;
        count = valueB;
    }

    @Override
    public void onSuccess(Void ignored) {
        // Any other status, such as SYNC_PENDING left by an earlier request, ends the call before
        // a session is opened, so nothing is recorded or notified.
        if (conversation.getHistoricSyncStatus() != Conversation.HistoricSyncStatus.MORE_AVAILABLE) {
            return;
        }
        Session session = owner.services.getSyncState().beginSession(RequestOrigin.API);
        owner.setHistoricSyncStatus(Conversation.HistoricSyncStatus.SYNC_PENDING);
        if (owner.services.getPersistence().requestHistoricSync(conversation, Integer.valueOf(count))) {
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
        Log.error(ConversationImpl.TAG, "failed to fetch more historic messages", thrown);
    }
}
