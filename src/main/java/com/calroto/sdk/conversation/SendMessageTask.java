/*
 * Task that sends a message in a conversation. validate requires an authenticated user, a pending
 * message and a conversation that is not deleted. perform prepares the message, binds it to owner,
 * sets the current user as sender with READ status, stamps the sent time and returns it. onSuccess
 * persists the message, its parts and the conversation in one API session; for a new conversation
 * it first sets participants and zeroed counts, then raises the message count. After the commit it
 * fetches externally stored parts and notifies a change. Failures become FAILED_API_ACTION errors.
 */
package com.calroto.sdk.conversation;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.cache.StorageMode;
import com.calroto.sdk.sync.cacheable.Cacheable;
import com.calroto.sdk.internal.data.ConversationSyncState;
import com.calroto.sdk.internal.data.RequestOrigin;
import com.calroto.sdk.internal.data.Session;
import com.calroto.sdk.internal.data.SyncState;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.internal.util.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

class SendMessageTask implements Task {

    final ConversationImpl owner;
    /**
     * Must be a MessageImpl, since validate, perform and onSuccess all cast it.
     */
    final Message message;
    /**
     * Progress listener given to the first fetch of each externally stored part.
     */
    final LayerProgressListener listener;

    SendMessageTask(ConversationImpl who, Message valueA, LayerProgressListener valueB) {
        owner = who;
        message = valueA;
        listener = valueB;
    }

    @Override
    public void onSuccess(Object result) {
        onSuccess((MessageImpl) result);
    }

    @Override
    public void onFailure(Object data, Throwable thrown) {
        onFailure((MessageImpl) data, thrown);
    }

    public void onSuccess(MessageImpl sent) {
        // A message that is no longer pending returns before any session opens, leaving counts and
        // persistence untouched.
        if (!sent.isPending()) {
            return;
        }
        SyncState sync = owner.services.getSyncState();
        Session session = sync.beginSession(RequestOrigin.API);
        ConversationImpl sentConv = (ConversationImpl) sent.getConversation();
        boolean convIsNew = sentConv.isNew();
        // On a new conversation the current user joins the participants it was created with. Total
        // and unread counts are set to 0 in memory on sentConv and in persistence for owner.
        if (convIsNew) {
            List<Participant> participants = new ArrayList<>(sentConv.getRecipientMetadata());
            participants.add(new Participant(owner.services.getUserId()));
            sentConv.setParticipants(participants);
            sentConv.prepareForWrite();
            sync.recordChanges(session, new Cacheable[]{sentConv});
            ((ConversationSyncState) owner.services.getSyncState()).removeConversation(owner.getId());
            owner.services.getPersistence().setTotalMessageCount(owner, 0);
            sentConv.setTotalMessageCount(Integer.valueOf(0));
            owner.services.getPersistence().setUnreadMessageCount(owner, 0);
            sentConv.setUnreadCount(Integer.valueOf(0));
        }
        ((MessageImpl) message).setRecipientMetadata(owner.getParticipant(owner.services.getUserId()));
        sent.setRecipientMetadata(sentConv.getRecipientMetadata());
        sent.setSender(owner.services.getUserId(), null);
        sent.getRecipientStatus().put(owner.services.getUserId(), Message.RecipientStatus.READ);
        Collection<CachedPart> tagged = sent.getParts();
        // Capacity is the part count plus one for the message, which goes first so it precedes its
        // parts in recordChanges.
        List<Cacheable> persist = new ArrayList<>(tagged.size() + 1);
        persist.add(sent);
        Set<CachedPart> fetchless = new HashSet<>();
        for (CachedPart part : tagged) {
            // Null parts are skipped: they are not stamped, persisted or fetched.
            if (part == null) {
                continue;
            }
            part.setCreatedAt(new Date());
            // Parts whose storage mode is EXTERNAL are collected here and fetched only after the
            // session commits.
            if (owner.services.getStorageModes().storageModeFor(part) == StorageMode.EXTERNAL) {
                fetchless.add(part);
            }
            persist.add(part);
        }
        sync.recordChanges(session, persist);
        sentConv.setLastMessageId(sent.getId());

        Integer totalMessageCount = sentConv.getTotalMessageCount();
        // A null total stays null and sentConv is not tracked; otherwise a total of 4 becomes 5 in
        // memory and in persistence.
        if (totalMessageCount != null) {
            int count = totalMessageCount.intValue() + 1;
            sentConv.setTotalMessageCount(Integer.valueOf(count));
            owner.services.getPersistence().setTotalMessageCount(owner, count);
            session.track(sentConv);
        }

        // sentConv is recorded whether or not the count changed, so its new last message id is
        // committed.
        sync.recordChange(session, sentConv);
        sync.commitSession(session, true);

        // Each external part is fetched with the progress listener; when sentConv has a UUID, the
        // same parts are fetched again with no listener.
        for (CachedPart part : fetchless) {
            owner.services.getStorageModes().fetchPart((MessagePart) part, listener);
        }
        if (sentConv.getUuid() != null) {
            for (CachedPart part : fetchless) {
                owner.services.getStorageModes().fetchPart(part, null);
            }
        }

        HashSet<UUID> uuids = new HashSet<>();
        // The notification uses owner's UUID rather than sentConv's, and is sent with an empty set
        // when that UUID is null.
        UUID uuid = owner.getUuid();
        if (uuid != null) {
            uuids.add(uuid);
        }
        owner.services.getNotifier().notifyChanged(uuids);
    }

    public void onFailure(MessageImpl data, Throwable thrown) {
        owner.services.getNotifier().notifyError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, owner, thrown.getMessage(), thrown));
    }

    @Override
    public Object execute() {
        return perform();
    }

    @Override
    public void validate() {
        owner.requireAuthenticated("Cannot send messages when no user is authenticated.");
        // The pending check comes before the deleted check, so a sent message on a deleted
        // conversation reports MESSAGE_ALREADY_SENT.
        if (!((MessageImpl) message).isPending()) {
            throw new LayerException(LayerException.Type.MESSAGE_ALREADY_SENT, "Cannot send an already-sent Message.");
        }
        if (owner.isDeleted()) {
            throw new LayerException(LayerException.Type.CONVERSATION_DELETED, "Cannot send a message to a deleted Conversation.");
        }
    }

    public MessageImpl perform() {
        MessageImpl prepared = (MessageImpl) message;
        prepared.prepareToSend();
        prepared.setConversation(owner);
        prepared.setSender(owner.services.getUserId(), null);
        prepared.getRecipientStatus().put(owner.services.getUserId(), Message.RecipientStatus.READ);
        // The sent time is set here, before onSuccess; each part's created time is set later, in
        // onSuccess.
        prepared.setSentAt(new Date());
        return prepared;
    }
}
