/*
 * Task that applies a whole Metadata object to a conversation. validate requires an authenticated
 * user and a conversation that is not deleted. perform writes the metadata straight into a new
 * conversation and returns null, or returns true for an existing one. onSuccess writes it inside
 * an API sync session, records and commits the change, and notifies a change for owner's UUID;
 * onFailure reports a FAILED_API_ACTION error.
 */
package com.calroto.sdk.conversation;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.data.RequestOrigin;
import com.calroto.sdk.internal.data.Session;
import com.calroto.sdk.internal.data.SyncState;
import com.calroto.sdk.internal.util.Log;
import com.calroto.sdk.internal.util.Task;
import com.calroto.sdk.messaging.Metadata;

import java.util.HashSet;
import java.util.UUID;

class MetadataPutTask implements Task {

    final ConversationImpl owner;
    final Metadata metadata;
    /**
     * Passed unchanged as the second argument of putMetadata(Metadata, boolean), both in perform
     * and in onSuccess.
     */
    final boolean flag;

    MetadataPutTask(ConversationImpl who, Metadata valueA, boolean valueB) {
        owner = who;
        metadata = valueA;
        flag = valueB;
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
        // The order is track, write, record, commit: the metadata change lands after owner is
        // tracked in the session and before it is recorded there.
        session.track(owner);
        owner.putMetadata(metadata, flag);
        sync.recordChange(session, owner);
        sync.commitSession(session, true);
        HashSet<UUID> uuids = new HashSet<>();
        uuids.add(owner.getUuid());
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
        owner.requireAuthenticated("Cannot put metadata when no user is authenticated.");
        if (owner.isDeleted()) {
            throw new LayerException(LayerException.Type.CONVERSATION_DELETED, "Cannot put metadata on a deleted conversation.");
        }
    }

    /**
     * For an existing conversation perform changes nothing, and the write is left to onSuccess,
     * which applies it inside a session.
     */
    public Boolean perform() {
        if (Log.isLoggable(2)) {
            Log.debug(ConversationImpl.TAG, "Putting Conversation metadata");
        }
        // A new conversation takes the change at once and yields null
        if (owner.isNew()) {
            owner.putMetadata(metadata, flag);
            return null;
        } else {
            return true;
        }
    }
}
