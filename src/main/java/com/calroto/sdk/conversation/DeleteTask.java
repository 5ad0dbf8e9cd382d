/*
 * Task that deletes a conversation in one of two modes. validate requires an authenticated user
 * and a conversation that is not new; perform returns true, or null when owner is already deleting
 * or deleted. onSuccess claims owner's deleting flag, records a deletion for every message and
 * then for the conversation in one API session, and sends deleted and changed notifications.
 * ALL_PARTICIPANTS mode also drops the conversation from the conversation sync state. Failures
 * reach the notifier as FAILED_API_ACTION errors.
 */
package com.calroto.sdk.conversation;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.data.ConversationSyncState;
import com.calroto.sdk.internal.data.RequestOrigin;
import com.calroto.sdk.internal.data.Session;
import com.calroto.sdk.internal.data.SyncState;
import com.calroto.sdk.internal.util.Log;
import com.calroto.sdk.internal.util.Task;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

class DeleteTask implements Task {

    final ConversationImpl owner;
    final LayerClient.DeletionMode mode;

    DeleteTask(ConversationImpl conversation, LayerClient.DeletionMode param) {
        owner = conversation;
        mode = param;
    }

    @Override
    public void onSuccess(Object result) {
        // The Object overloads only cast and forward to the typed ones; a result that is neither a
        // Boolean nor null throws ClassCastException here.
        onSuccess((Boolean) result);
    }

    @Override
    public void onFailure(Object result, Throwable thrown) {
        onFailure((Boolean) result, thrown);
    }

    public void onSuccess(Boolean result) {
        // compareAndSet lets deletion run once: a second onSuccess, or one arriving while another
        // is in progress, finds deleting already true and returns. Nothing in this class resets
        // the flag.
        if (!owner.deleting.compareAndSet(false, true)) {
            return;
        }
        // Checked after claiming the flag, so an already deleted conversation leaves deleting set
        // to true and records nothing.
        if (owner.isDeleted()) {
            return;
        }
        if (Log.isLoggable(2)) {
            Log.debug(ConversationImpl.TAG, "Deleting Conversation with mode " + mode);
        }
        SyncState sync = owner.services.getSyncState();
        Session session = owner.services.getSyncState().beginSession(RequestOrigin.API);
        // Messages are read before the switch so each gets its MESSAGE_DELETION record ahead of
        // the conversation's own CONVERSATION_DELETION record in the same session.
        List<MessageImpl> msgz = sync.getMessages(owner, false);
        switch (mode) {
            case ALL_MY_DEVICES:
                for (MessageImpl msg : msgz) {
                    sync.recordDeletion(session, msg, mode, SyncState.MESSAGE_DELETION);
                }
                sync.recordDeletion(session, owner, mode, SyncState.CONVERSATION_DELETION);
                owner.services.getNotifier().notifyDeleted(session, owner);
                sync.commitSession(session, true);
                // When owner has no UUID, notifyChanged still fires, with an empty set.
                HashSet<UUID> uuids = new HashSet<>();
                UUID uuid = owner.getUuid();
                if (uuid != null) {
                    uuids.add(uuid);
                }
                owner.services.getNotifier().notifyChanged(uuids);
                break;
            // Same steps as ALL_MY_DEVICES, plus removal of the conversation from the sync state
            // by id; the cast requires the sync state to be a ConversationSyncState.
            case ALL_PARTICIPANTS:
                for (MessageImpl msg : msgz) {
                    sync.recordDeletion(session, msg, mode, SyncState.MESSAGE_DELETION);
                }
                sync.recordDeletion(session, owner, mode, SyncState.CONVERSATION_DELETION);
                owner.services.getNotifier().notifyDeleted(session, owner);
                sync.commitSession(session, true);
                HashSet<UUID> uuids2 = new HashSet<>();
                UUID uuid2 = owner.getUuid();
                if (uuid2 != null) {
                    uuids2.add(uuid2);
                }
                owner.services.getNotifier().notifyChanged(uuids2);
                ((ConversationSyncState) owner.services.getSyncState()).removeConversation(owner.getId());
                break;
            default:
                // Any other mode throws after a session has been begun and the deleting flag
                // claimed.
                throw new IllegalArgumentException("Unknown deletion mode: " + mode);
        }
    }

    public void onFailure(Boolean result, Throwable thrown) {
        owner.services.getNotifier().notifyError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, owner, thrown.getMessage(), thrown));
    }

    @Override
    public Object execute() {
        return perform();
    }

    @Override
    public void validate() {
        owner.requireAuthenticated("Cannot delete conversations when no user is authenticated.");
        if (owner.isNew()) {
            throw new LayerException(LayerException.Type.CONVERSATION_IS_NEW, "Cannot delete a new conversation.");
        }
    }

    /**
     * Returns null rather than false when deletion is already running or done; if that null
     * reaches onSuccess, its own checks return early.
     */
    public Boolean perform() {
        return !owner.deleting.get() && !owner.isDeleted() ? Boolean.valueOf(true) : null;
    }
}
