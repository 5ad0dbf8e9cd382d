/*
 * Holds one chat message's fields together with the messaging SDK Message it came from. Identity
 * follows messageId when it is set, and otherwise the conversation id, content, type and sender,
 * with equals and hashCode built on the same rule; compareTo orders by index alone.
 * getSenderUsername reads the nested participants Metadata that the ConversationMetaData classes
 * write, looking up the sender's entry and its name.
 */
package com.fenranor.mobile.core.bean;

import com.fenranor.mobile.conversation.metadata.ConversationMetaData;
import com.fenranor.mobile.core.chat.ChatMessageStatus;
import com.fenranor.mobile.core.chat.ChatMessageType;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.messaging.Metadata;

import java.util.Date;
import java.util.List;

public class ChatMessage implements Comparable<ChatMessage> {
    public int id;
    public String messageId;
    public String conversationId;
    public String content;
    public Date timestamp;
    /**
     * The only key compareTo uses, so sorting a list of messages orders them by this value.
     */
    public long index;
    public ChatMessageType type;
    public ChatMessageStatus status;
    public String sender;
    public int date;
    public int time;
    public String filename;

    public Message lyrMessage;
    public ContactType conversationType;

    private List<MessagePart> messageParts;


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Id: ").append(id)
                .append("\nMessage Id: ").append(messageId)
                .append("\nConversation Id: ").append(conversationId)
                .append("\nContent: ").append(content)
                .append("\nTimestamp: ").append(timestamp)
                .append("\nIndex: ").append(index)
                .append("\nType: ").append(type)
                .append("\nSender: ").append(sender)
                .append("\nStatus: ").append(status)
                .append("\nDate: ").append(date)
                .append("\nTime: ").append(time)
                .append("\nFilename: ").append(filename);
        return sb.toString();
    }

    public List<MessagePart> getMessageParts() {
        return messageParts;
    }

    public void setMessageParts(List<MessagePart> messageParts) {
        this.messageParts = messageParts;
    }

    @Override
    public int compareTo(ChatMessage cm) {
        // Compares as longs, e.g. index 3 against 10 gives a negative result; messageId plays no
        // part, so ordering and equality are independent.
        return Long.valueOf(index).compareTo(cm.index);
    }

    @Override
    public int hashCode () {
        int result = 0;

        // Without a messageId the hash combines four fields with the usual 31 multiplier, each
        // null field adding 0; these are the same fields equals compares in this case.
        if (messageId == null) {
            // we only care about the critical unique properties for the message
            result = (conversationId != null ? conversationId.hashCode() : result);
            result = 31 * result + (content != null ? content.hashCode() : 0);
            result = 31 * result + (type != null ? type.hashCode() : 0);
            result = 31 * result + (sender != null ? sender.hashCode() : 0);
        } else {
            result = messageId.hashCode();
        }

        return result;
    }

    public String getSenderUsername() {
        // Throws NullPointerException if lyrMessage is null or the conversation metadata has no
        // participants entry.
        Metadata participants = ((Metadata) lyrMessage.getConversation().getMetadata().get(ConversationMetaData.MD_PARTICIPANTS));
        Metadata participant = (Metadata) participants.get(sender);
        // A sender missing from the participants Metadata gives an empty string rather than null.
        return (participant != null) ? (String) participant.get("name") : "";
    }

    /**
     * Copies the plain fields only; lyrMessage, conversationType and messageParts keep this
     * object's values.
     */
    public void replaceBy(ChatMessage cm) {
        id = cm.id;
        messageId = cm.messageId;
        conversationId = cm.conversationId;
        content = cm.content;
        timestamp = cm.timestamp;
        index = cm.index;
        type = cm.type;
        sender = cm.sender;
        status = cm.status;
        date = cm.date;
        time = cm.time;
        filename = cm.filename;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatMessage that = (ChatMessage) o;

        // A message with an id never equals one without: here that.messageId must be null, and
        // below messageId.equals(null) is false.
        if (messageId == null) {
            // messages without id are compared by the properties used in hashCode
            return that.messageId == null && same(conversationId, that.conversationId)
                    && same(content, that.content) && same(type, that.type)
                    && same(sender, that.sender);
        }
        return messageId.equals(that.messageId);
    }

    /**
     * Null-tolerant equality: two nulls are the same, a null and a value are not.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public Message getLayerMessage() {
        return lyrMessage;
    }

    public ChatMessageType getMesssageType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
