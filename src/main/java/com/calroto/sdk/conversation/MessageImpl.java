package com.calroto.sdk.conversation;

import android.net.Uri;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Actor;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.messaging.PushNotificationPayload;
import com.calroto.sdk.sync.cacheable.Cacheable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A message: unsent until a Conversation sends it, then a row of the messaging store. */
public class MessageImpl implements Message, Cacheable {

    final MessagingStore store;
    final Uri id;
    final List<CachedPart> parts;
    final PushNotificationPayload pushPayload;
    volatile ConversationImpl conversation;
    volatile String senderId;
    volatile long position;
    volatile Date sentAt;
    volatile Date receivedAt;
    volatile Map<String, RecipientStatus> status = new LinkedHashMap<String, RecipientStatus>();
    volatile boolean sent;
    volatile boolean deleted;
    volatile String senderName;
    volatile Object recipientMetadata;

    MessageImpl(MessagingStore store, Uri id, List<CachedPart> parts, PushNotificationPayload pushPayload) {
        this.store = store;
        this.id = id;
        this.parts = parts;
        this.pushPayload = pushPayload;
    }

    /** A new unsent message whose parts are re-addressed under its id. */
    public static MessageImpl create(MessagingStore store, List<MessagePart> parts, PushNotificationPayload pushPayload) {
        Uri id = Uri.parse("layer:///messages/" + java.util.UUID.randomUUID());
        List<CachedPart> own = new ArrayList<CachedPart>();
        for (MessagePart part : parts) {
            own.add(new CachedPart(id, own.size(), part.getMimeType(), part.getData()));
        }
        MessageImpl message = new MessageImpl(store, id, own, pushPayload);
        for (CachedPart part : own) {
            part.message = message;
        }
        return message;
    }

    @Override
    public Uri getId() {
        return id;
    }

    @Override
    public Type getType() {
        return Type.MESSAGE;
    }

    @Override
    public Conversation getConversation() {
        return conversation;
    }

    @Override
    public List<MessagePart> getMessageParts() {
        return new ArrayList<MessagePart>(parts);
    }

    @Override
    public Actor getSender() {
        final String user = senderId;
        if (user == null) {
            return null;
        }
        return new Actor() {
            @Override
            public String getUserId() {
                return user;
            }
        };
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public Date getSentAt() {
        return sentAt;
    }

    @Override
    public Date getReceivedAt() {
        return receivedAt;
    }

    @Override
    public Map<String, RecipientStatus> getRecipientStatus() {
        return new LinkedHashMap<String, RecipientStatus>(status);
    }

    @Override
    public boolean isSent() {
        return sent;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    /** Sets the authenticated user's status to READ. */
    @Override
    public void markAsRead() {
        store.markAsRead(this);
    }

    /** Either mode removes the message from this device's store. */
    @Override
    public void delete(LayerClient.DeletionMode mode) {
        store.deleteMessage(this);
    }

    /** The parts as this message holds them. */
    public Collection<CachedPart> getParts() {
        return parts;
    }

    /** True until the message is sent. */
    public boolean isPending() {
        return !sent;
    }

    /** Clears the recipient statuses of an unsent message before it is stamped for sending. */
    public void prepareToSend() {
        status.clear();
    }

    public void setConversation(ConversationImpl conversation) {
        this.conversation = conversation;
    }

    /** What the message's recipients are told about its conversation. */
    public void setRecipientMetadata(Object recipientMetadata) {
        this.recipientMetadata = recipientMetadata;
    }

    public void setSender(String userId, String name) {
        this.senderId = userId;
        this.senderName = name;
    }

    public void setSentAt(Date sentAt) {
        this.sentAt = sentAt;
    }

    @Override
    public String toString() {
        return "Message " + id + " #" + position;
    }
}
