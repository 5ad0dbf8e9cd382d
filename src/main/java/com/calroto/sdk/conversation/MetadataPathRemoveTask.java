/*
 * Task that removes the metadata value at a key path from a conversation. validate requires an
 * authenticated user and a conversation that is not deleted. perform removes the value straight
 * from a new conversation and returns null, or returns true for an existing one. onSuccess removes
 * it inside an API sync session, records and commits the change, and notifies a change for owner's
 * UUID; onFailure reports a FAILED_API_ACTION error.
 */
package com.calroto.sdk.conversation;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.data.RequestOrigin;
import com.calroto.sdk.internal.data.Session;
import com.calroto.sdk.internal.data.SyncState;
import com.calroto.sdk.internal.util.KeyPath;
import com.calroto.sdk.internal.util.Log;
import com.calroto.sdk.internal.util.Task;

import java.util.HashSet;
import java.util.UUID;

class MetadataPathRemoveTask implements Task {

    final ConversationImpl owner;
    final KeyPath keyPath;

    MetadataPathRemoveTask(ConversationImpl who, KeyPath valueA) {
        owner = who;
        keyPath = valueA;
    }

    @Override
    public void onSuccess(Object result) {
        onSuccess((Boolean) result);
    }

    @Override
    public void onFailure(Object data, Throwable thrown) {
        onFailure((Boolean) data, thrown);
    }

    public void onSuccess(Boolean result) {
        SyncState sync = owner.services.getSyncState();
        Session session = owner.services.getSyncState().beginSession(RequestOrigin.API);
        // The order is track, remove, record, commit: the removal lands after owner is tracked in
        // the session and before it is recorded there.
        session.track(owner);
        owner.removeMetadata(keyPath);
        sync.recordChange(session, owner);
        sync.commitSession(session, true);
        HashSet<UUID> uuids = new HashSet<>();
        uuids.add(owner.getUuid());
        // Only owner's UUID is notified; the set is built fresh on each call.
        owner.services.getNotifier().notifyChanged(uuids);
    }

    public void onFailure(Boolean data, Throwable thrown) {
        owner.services.getNotifier().notifyError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, owner, thrown.getMessage(), thrown));
    }

    @Override
    public Object execute() {
        return perform();
    }

    @Override
    public void validate() {
        owner.requireAuthenticated("Cannot remove metadata when no user is authenticated.");
        if (owner.isDeleted()) {
            throw new LayerException(LayerException.Type.CONVERSATION_DELETED, "Cannot remove metadata on a deleted conversation.");
        }
    }

    /**
     * For an existing conversation perform changes nothing, and the removal is left to onSuccess,
     * which applies it inside a session.
     */
    public Boolean perform() {
        if (Log.isLoggable(2)) {
            Log.debug(ConversationImpl.TAG, "Removing Conversation metadata at key path");
        }
        // A new conversation takes the change at once and yields null
        if (owner.isNew()) {
            owner.removeMetadata(keyPath);
            return null;
        } else {
            return true;
        }
    }
}
