package com.fenranor.mobile.conversation;

import android.util.Log;

import com.fenranor.mobile.conversation.error.ExtractionError;
import com.fenranor.mobile.conversation.error.MetaDataError;
import com.fenranor.mobile.conversation.mapper.Mapper;
import com.fenranor.mobile.conversation.metadata.ConversationMetaData;
import com.fenranor.mobile.core.chat.MessageSummary;
import com.fenranor.mobile.core.layer.query.LayerMessagesQueryManager;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.DateUtil;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.Metadata;

import java.util.Calendar;
import java.util.Date;

/**
 * The parts private and group conversations share. The last message line, its time and the
 * unread count are read from the messaging client whenever the conversation is created or
 * changes, so the list never queries while it draws.
 */
public abstract class AbstractLayerConversation<M extends ConversationMetaData> implements LayerConversation {

    private static final String TAG = AbstractLayerConversation.class.getSimpleName();

    private Conversation conversation;
    private M metaData;
    private boolean blocked;
    private boolean selected;
    private int unreadMessageCount;
    private String lastMessage = "";
    private String lastMessageTimeStamp = "";

    protected AbstractLayerConversation(Conversation conversation, M metaData) {
        this.conversation = conversation;
        this.metaData = metaData;
        readMessages();
    }

    /**
     * Reads the metadata of a changed conversation.
     */
    protected abstract Mapper<Metadata, M> getMetadataMapper();

    private void readMessages() {
        try {
            unreadMessageCount = LayerMessagesQueryManager.getUnreadMessagesAmountInConversation(conversation);
            Message message = conversation.getLastMessage();
            lastMessage = MessageSummary.getMessageSummary(message);
            lastMessageTimeStamp = formatTimeStamp(message != null ? message.getSentAt() : null);
        } catch (RuntimeException e) {
            // The messaging client is not ready yet; the values are read again on the next change.
            Log.w(TAG, "Messages of " + conversation.getId() + " not readable: " + e.getMessage());
        }
    }

    private static String formatTimeStamp(Date date) {
        if (date == null) {
            return "";
        }
        Calendar sent = Calendar.getInstance();
        sent.setTime(date);
        Calendar now = Calendar.getInstance();
        boolean today = sent.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && sent.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return today ? DateUtil.getFormattedHour(date) : DateUtil.getFormattedDate(date);
    }

    @Override
    public String getConversationId() {
        return conversation.getId().toString();
    }

    @Override
    public String getConversationInitials() {
        return CHHUtils.getInitials(getConversationName());
    }

    @Override
    public int getConversationStatus() {
        return blocked ? STATUS_BLOCKED : STATUS_NORMAL;
    }

    @Override
    public String getLastMessage() {
        return lastMessage;
    }

    @Override
    public String getLastMessageTimeStamp() {
        return lastMessageTimeStamp;
    }

    @Override
    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    @Override
    public M getMetaData() {
        return metaData;
    }

    @Override
    public Conversation getConversationObject() {
        return conversation;
    }

    @Override
    public boolean isBlocked() {
        return blocked;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void markAsBlocked() {
        blocked = true;
    }

    @Override
    public void marAsNormal() {
        blocked = false;
    }

    /**
     * The list counts no unread message from now on; the messages themselves are marked read
     * when the chat opens.
     */
    @Override
    public void markAsRead() {
        unreadMessageCount = 0;
    }

    @Override
    public void notifyChange(Conversation conversation) throws ExtractionError {
        M newMetaData;
        try {
            newMetaData = getMetadataMapper().map(conversation.getMetadata());
        } catch (MetaDataError e) {
            throw new ExtractionError(conversation, e);
        }
        this.conversation = conversation;
        this.metaData = newMetaData;
        readMessages();
    }

    /**
     * Two entries are the same conversation when their ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AbstractLayerConversation)) {
            return false;
        }
        AbstractLayerConversation<?> other = (AbstractLayerConversation<?>) o;
        return conversation.getId().equals(other.conversation.getId());
    }

    @Override
    public int hashCode() {
        return conversation.getId().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + conversation.getId() + ", metaData=" + metaData
                + ", blocked=" + blocked + "}";
    }
}
