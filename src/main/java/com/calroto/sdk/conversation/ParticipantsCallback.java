/*
 * Callback run after a change to a conversation's participants. On success it opens an API
 * session. If affectsDistinct reports that the change touches distinctness and the conversation is
 * distinct, it clears the distinct flag, saves the conversation and removes it from the
 * conversation sync state by id. It then records and commits the change and notifies a change for
 * owner's UUID, using an empty set when the UUID is null. Failures become FAILED_API_ACTION
 * errors.
 */
package com.calroto.sdk.conversation;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.data.ConversationSyncState;
import com.calroto.sdk.internal.data.RequestOrigin;
import com.calroto.sdk.internal.data.Session;
import com.calroto.sdk.internal.data.SyncState;
import com.calroto.sdk.internal.util.Callback;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

class ParticipantsCallback implements Callback<Void> {

    final ConversationImpl owner;
    /**
     * Raw list handed to affectsDistinct; its element type is not checked here.
     */
    final List params;

    ParticipantsCallback(ConversationImpl conversation, List dest) {
        owner = conversation;
        params = dest;
    }

    @Override
    public void onSuccess(Void result) {
        SyncState sync = owner.services.getSyncState();
        Session session = owner.services.getSyncState().beginSession(RequestOrigin.API);
        boolean affectedAffected = owner.affectsDistinct(params) && owner.isDistinct();
        // The save and the sync-state removal both happen before recordChange, so the committed
        // session holds a conversation already marked non-distinct.
        if (affectedAffected) {
            owner.setDistinct(false);
            owner.getLayerClient().getPersistence().saveConversation(owner, true);
            ((ConversationSyncState) owner.services.getSyncState()).removeConversation(owner.getId());
        }
        sync.recordChange(session, owner);
        sync.commitSession(session, true);
        HashSet<UUID> conversationUuids = new HashSet<>();
        UUID uuid = owner.getUuid();
        if (uuid != null) {
            conversationUuids.add(uuid);
        }
        owner.services.getNotifier().notifyChanged(conversationUuids);
    }

    @Override
    public void onFailure(Void data, Throwable thrown) {
        owner.services.getNotifier().notifyError(new LayerObjectException(
                LayerException.Type.FAILED_API_ACTION, owner, thrown.getMessage(), thrown));
    }
}
