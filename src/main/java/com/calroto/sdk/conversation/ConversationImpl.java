package com.calroto.sdk.conversation;

import android.net.Uri;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.cache.CachedObject;
import com.calroto.sdk.internal.util.KeyPath;
import com.calroto.sdk.internal.util.MetadataValue;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.Metadata;
import com.calroto.sdk.sync.cacheable.Cacheable;
import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/** A conversation of the device's messaging store; every change goes through the store. */
public class ConversationImpl implements Conversation, Cacheable, CachedObject {
    static final LogTag TAG = SdkLog.tag(ConversationImpl.class);

    final MessagingStore store;
    final Uri id;
    volatile boolean distinct;
    final boolean deliveryReceipts;
    final Date createdAt;
    volatile List<String> participants;
    volatile Metadata metadata;
    volatile boolean deleted;
    final AtomicBoolean deleting = new AtomicBoolean(false);
    /** The client services of the sync engine's tasks; null while the conversation lives in the device store alone. */
    volatile ConversationServices services;
    volatile HistoricSyncStatus historicSyncStatus;
    volatile Uri lastMessageId;
    volatile Integer totalMessageCount;
    volatile Integer unreadCount;

    ConversationImpl(MessagingStore store, Uri id, boolean distinct, boolean deliveryReceipts, Date createdAt,
                     List<String> participants, Metadata metadata) {
        this.store = store;
        this.id = id;
        this.distinct = distinct;
        this.deliveryReceipts = deliveryReceipts;
        this.createdAt = createdAt;
        this.participants = Collections.unmodifiableList(participants);
        this.metadata = metadata;
    }

    @Override
    public Uri getId() {
        return id;
    }

    @Override
    public Type getType() {
        return Type.CONVERSATION;
    }

    @Override
    public List<String> getParticipants() {
        return participants;
    }

    @Override
    public void addParticipants(List<String> userIds) {
        store.changeParticipants(this, userIds, true);
    }

    @Override
    public void removeParticipants(List<String> userIds) {
        store.changeParticipants(this, userIds, false);
    }

    @Override
    public Metadata getMetadata() {
        return metadata.copy();
    }

    @Override
    public void putMetadata(Metadata metadata, boolean merge) {
        store.putMetadata(this, metadata, merge, null, null);
    }

    @Override
    public void putMetadataAtKeyPath(String keyPath, String value) {
        store.putMetadata(this, null, true, keyPath, value);
    }

    @Override
    public Message getLastMessage() {
        return store.lastMessage(this);
    }

    @Override
    public Integer getTotalMessageCount() {
        Integer counted = totalMessageCount;
        if (counted != null) {
            return counted;
        }
        return Integer.valueOf(store.messageCount(this));
    }

    @Override
    public boolean isDistinct() {
        return distinct;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    /** Either mode removes the conversation and its messages from this device's store. */
    @Override
    public void delete(LayerClient.DeletionMode mode) {
        store.deleteConversation(this);
    }

    /** Sends at once: the message is sent, positioned and stamped when this returns. */
    @Override
    public void send(Message message) {
        store.send(this, (MessageImpl) message);
    }

    @Override
    public void send(LayerTypingIndicatorListener.TypingIndicator indicator) {
        store.typing(this, indicator);
    }

    /** The id's last path segment as a UUID, or null when it is not one. */
    public UUID getUuid() {
        try {
            return UUID.fromString(id.getLastPathSegment());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public ConversationServices getLayerClient() {
        return services;
    }

    /** True while the device store holds no row for this conversation. */
    public boolean isNew() {
        return store.getConversation(id) == null;
    }

    /** Gives a new conversation the empty values its first write needs. */
    public void prepareForWrite() {
        if (metadata == null) {
            metadata = Metadata.newInstance();
        }
        if (participants == null) {
            participants = Collections.emptyList();
        }
    }

    public void requireAuthenticated(String message) {
        if (store.getUserId() == null) {
            throw new LayerException(LayerException.Type.UNAUTHORIZED, message);
        }
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    /** A change to any participant changes who a distinct conversation is between. */
    public boolean affectsDistinct(List userIds) {
        return userIds != null && !userIds.isEmpty();
    }

    /** True when the given participants are not the ones the conversation has now. */
    public boolean updatesParticipants(List newParticipants) {
        HashSet<String> ids = new HashSet<String>();
        for (Object participant : newParticipants) {
            ids.add(participant instanceof Participant ? ((Participant) participant).getUserId() : String.valueOf(participant));
        }
        return !ids.equals(new HashSet<String>(participants));
    }

    public void setParticipants(List<Participant> newParticipants) {
        List<String> ids = new ArrayList<String>();
        for (Participant participant : newParticipants) {
            ids.add(participant.getUserId());
        }
        participants = Collections.unmodifiableList(ids);
    }

    /** The participant with this user id, or null when the user is not one. */
    public Participant getParticipant(String userId) {
        return userId != null && participants.contains(userId) ? new Participant(userId) : null;
    }

    /** The participants a message of the authenticated user goes to. */
    public List<Participant> getRecipientMetadata() {
        List<Participant> recipients = new ArrayList<Participant>();
        String self = store.getUserId();
        for (String userId : participants) {
            if (!userId.equals(self)) {
                recipients.add(new Participant(userId));
            }
        }
        return recipients;
    }

    public HistoricSyncStatus getHistoricSyncStatus() {
        return historicSyncStatus;
    }

    public void setHistoricSyncStatus(HistoricSyncStatus historicSyncStatus) {
        this.historicSyncStatus = historicSyncStatus;
    }

    public void setLastMessageId(Uri lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public void setTotalMessageCount(Integer count) {
        this.totalMessageCount = count;
    }

    public void setUnreadCount(Integer count) {
        this.unreadCount = count;
    }

    public void putMetadata(KeyPath keyPath, MetadataValue value) {
        store.putMetadata(this, null, true, keyPath.getPath(), value.getValue());
    }

    /** Removes the value at the key path, leaving the rest of the metadata as it is. */
    public void removeMetadata(KeyPath keyPath) {
        Metadata now = metadata.copy();
        String[] keys = keyPath.getPath().split("\\.");
        Metadata node = now;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Metadata)) {
                return;
            }
            node = (Metadata) child;
        }
        if (node.remove(keys[keys.length - 1]) != null) {
            store.putMetadata(this, now, false, null, null);
        }
    }

    @Override
    public String toString() {
        return "Conversation " + id + " " + participants;
    }
}
