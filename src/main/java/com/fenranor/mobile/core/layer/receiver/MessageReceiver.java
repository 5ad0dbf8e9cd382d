/*
 * Turns message change events into chat messages for the open conversation and updates the
 * conversation's stored last-message row. Inserts and updates are validated, dropped when received
 * more than a minute ago, and converted by ChatMessageBuilder. When the message belongs to the
 * open conversation, the converted message is marked as read or as delivered, filled with media
 * details, and added to or updated in ChatConversation. The stored conversation row is then
 * refreshed only when the message was sent after the last message date already stored.
 */
package com.fenranor.mobile.core.layer.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.chat.ChatMessageBuilder;
import com.fenranor.mobile.core.chat.ChatMessageStatus;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.ConversationCursorHelper;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.PartType;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageReceiver {

    private static final String TAG = MessageReceiver.class.getName();
    /**
     * Used by isAnOldMessage. For example, a message received 90,000 ms ago exceeds 60,000 and is
     * skipped, while one received 30,000 ms ago is handled.
     */
    private static final int MAX_UNREAD_TIME = 60 * 1000; // 1 minute in millis

    private final Context context;
    private final ConversationCursorHelper conversationCursorHelper;

    /**
     * Set by LayerReceiver before every message change. It decides between marking a message as
     * read and setting it to delivered.
     */
    private boolean isAppOnBackground = false;

    public MessageReceiver(Context context) {
        this.context = context;
        conversationCursorHelper = new ConversationCursorHelper();
    }

    public void manageMessage(final LayerChange change) throws UnsupportedEncodingException, JSONException {
        Log.i(TAG, "manageMessage...");

        switch (change.getChangeType()) {
            case INSERT:
                Log.i(TAG, "Entered insert...");
                addMessage(change);
                break;
            case UPDATE:
                Log.i(TAG, "Entered update...");
                updateMessage(change);
                break;
            case DELETE:
                Log.i(TAG, "Entered deleted...");
                deleteMessage(change);
                break;
        }
    }

    private void deleteMessage(LayerChange change) {
        final Message layerMessage = (Message) change.getObject();
        ChatConversation.getInstance().deleteMessage(layerMessage);
    }

    /**
     * An incoming message from someone else in the open conversation is marked as read when the
     * app is in the foreground. When the app is in the background it is only set to delivered
     * locally.
     */
    private void addMessage(final LayerChange change) throws UnsupportedEncodingException, JSONException {
        final Message layerMessage = (Message) change.getObject();
        Log.i(TAG, "addMessage: id = " + layerMessage.getId());
        if (!isValidMessage(layerMessage)) {
            Log.d(TAG, "Change not valid as it doesn't contain all needed info");
            return;
        }

        if (isAnOldMessage(layerMessage)) {
            Log.d(TAG, "Change not valid, the message has been sent long time ago");
            return;
        }
        final ChatMessage chatMessage = ChatMessageBuilder.build(layerMessage);

        if (chatMessage == null) {
            Log.d(TAG, "Built chat message is null");
            return;
        }
        final Conversation conversation = layerMessage.getConversation();
        if (ChatConversation.getInstance().isConversation(conversation)) {
            if (!layerMessage.getSender().getUserId().equals(UserProfile.getInstance().getProfile().id)) {
                if (!isAppOnBackground()) {
                    layerMessage.markAsRead();
                } else {
                    chatMessage.status = ChatMessageStatus.delivered;
                }
            }
            // Only audio M4A, video MP4 and image JPG parts need extra parsing. The MIME type is
            // taken from the first part, while the media details are read from the last part.
            String mimeType = chatMessage.getMessageParts().get(0).getMimeType();
            Log.d(TAG, mimeType);
            if (mimeType.equals(PartType.audioM4A.getValue()) || mimeType.equals(PartType.videoMP4.getValue()) || mimeType.equals(PartType.imageJPG.getValue()) ) {
                processMessage(chatMessage, layerMessage);
            }
            ChatConversation.getInstance().addChatMessage(chatMessage);
        }

        // Runs whether or not the conversation is open. When no last message date is stored or the
        // message has no sent time, the conversation row is left unchanged.
        final Date tableLastMessageDate = ConversationCursorHelper.getLasMessageDateByConversationId(context, chatMessage.conversationId);
        if (layerMessage.getSentAt() != null && tableLastMessageDate != null) {
            if (layerMessage.getSentAt().getTime() > tableLastMessageDate.getTime()) {
                final ContentValues conversationValues = conversationCursorHelper.createValuesByMessage(chatMessage.conversationId, layerMessage);
                context.getContentResolver().insert(DataContract.getContentUri("conversation"), conversationValues);
                context.getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);
            }
        }
    }

    private void updateMessage(final LayerChange change) throws UnsupportedEncodingException, JSONException {
        final Message layerMessage = (Message) change.getObject();

        if (!isValidMessage(layerMessage)) {
            Log.d(TAG, "Change not valid as it doesn't contain all needed info");
            return;
        }

        if (isAnOldMessage(layerMessage)) {
            Log.d(TAG, "Change not valid, the message has been sent long time ago");
            return;
        }

        final ChatMessage chatMessage = ChatMessageBuilder.build(layerMessage);

        if (chatMessage == null) {
            Log.d(TAG, "Built chat message is null");
            return;
        }

        final Conversation conversation = layerMessage.getConversation();
        if (ChatConversation.getInstance().isConversation(conversation)) {
            if (!layerMessage.getSender().getUserId().equals(UserProfile.getInstance().getProfile().id)) {
                if (!isAppOnBackground()) {
                    layerMessage.markAsRead();
                } else {
                    chatMessage.status = ChatMessageStatus.delivered;
                }
            }
            ChatConversation.getInstance().updateStatus(chatMessage);
            // A change to the "ID" attribute only re-keys the existing chat message from the old
            // ID to the new one. Any other attribute change reparses media and replaces the
            // message.
            if (change.getAttributeName().equals("ID")) {
                ChatConversation.getInstance().updateId(change.getOldValue().toString(), change.getNewValue().toString());
            } else {
                String mimeType = chatMessage.getMessageParts().get(0).getMimeType();
                Log.d(TAG, mimeType);
                if (mimeType.equals(PartType.audioM4A.getValue()) || mimeType.equals(PartType.videoMP4.getValue()) || mimeType.equals(PartType.imageJPG.getValue())) {
                    processMessage(chatMessage, layerMessage);
                }

                ChatConversation.getInstance().updateChatMessage(chatMessage);
            }
        }

        final Date tableLastMessageDate = ConversationCursorHelper.getLasMessageDateByConversationId(context, chatMessage.conversationId);

        // Same rule as in addMessage. Only a strictly later send time overwrites the
        // conversation's last-message row.
        if (layerMessage.getSentAt() != null && tableLastMessageDate != null
                && layerMessage.getSentAt().getTime() > tableLastMessageDate.getTime()) {
            final ContentValues conversationValues = conversationCursorHelper.createValuesByMessage(chatMessage.conversationId, layerMessage);
            context.getContentResolver().insert(DataContract.getContentUri("conversation"), conversationValues);
            context.getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);
        }
    }

    /**
     * Dispatches on the type set by ChatMessageBuilder, not on the MIME type; other types are left
     * unchanged.
     */
    private void processMessage(ChatMessage chatMessage, Message message) throws UnsupportedEncodingException, JSONException {
        switch (chatMessage.type) {
            case picture:
                processPictureMessage(message, chatMessage);
                break;
            case video:
                processVideoMessage(chatMessage, message);
                break;
            case audio:
                processAudioMessage(chatMessage, message);
                break;
        }
    }

    /**
     * The last part holds UTF-8 JSON, and its "mediaUrl" value becomes the message content. A
     * missing key or invalid JSON throws JSONException to the caller.
     */
    private void processPictureMessage(Message layerMessage, ChatMessage chatMessage) throws UnsupportedEncodingException, JSONException {
        final MessagePart messagePart = layerMessage.getMessageParts().get(layerMessage.getMessageParts().size() - 1);
        final String jsonString = new String(messagePart.getData(), "UTF-8");
        JSONObject jsonObject = new JSONObject(jsonString);

        String mediaMessage = jsonObject.getString("mediaUrl");
        chatMessage.content = mediaMessage;
    }


    /**
     * Same JSON part as for pictures. Here "mediaUrl" goes to content and "thumbMediaUrl" is
     * stored in the filename field.
     */
    private void processVideoMessage(ChatMessage chatMessage, Message layerMessage) throws UnsupportedEncodingException, JSONException {
        final MessagePart messagePart = layerMessage.getMessageParts().get(layerMessage.getMessageParts().size() - 1);
        final String jsonString = new String(messagePart.getData(), "UTF-8");
        JSONObject jsonObject = new JSONObject(jsonString);

        String videoMessage = jsonObject.getString("mediaUrl");
        String videoThumbMessage = jsonObject.getString("thumbMediaUrl");

        chatMessage.content = videoMessage;
        chatMessage.filename = videoThumbMessage;
    }

    /**
     * The last part's bytes are used directly as UTF-8 text, with no JSON parsing.
     */
    private void processAudioMessage(ChatMessage chatMessage, Message layerMessage) {
        final MessagePart messagePart = layerMessage.getMessageParts().get(layerMessage.getMessageParts().size() - 1);

        chatMessage.content = new String(messagePart.getData(), Charset.forName("UTF-8"));
    }

    /**
     * The checks run in order and the first failure is logged. A message is valid only with an ID,
     * a sender user ID, a conversation and at least one part.
     */
    private boolean isValidMessage(Message message) {
        boolean isValid = false;

        if (message.getId() == null) {
            Log.d(TAG, "Message ID is null");
        } else if (message.getSender().getUserId() == null) {
            Log.d(TAG, "User ID is null");
        } else if (message.getConversation() == null) {
            Log.d(TAG, "Conversation is null");
        } else if (message.getMessageParts() == null || message.getMessageParts().size() == 0) {
            Log.d(TAG, "Message Parts is null");
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Compares the receive time, not the send time, with the current clock.
     */
    private boolean isAnOldMessage(Message message) {
        long now = Calendar.getInstance().getTimeInMillis();
        return now - message.getReceivedAt().getTime() > MAX_UNREAD_TIME;
    }

    public boolean isAppOnBackground() {
        return isAppOnBackground;
    }

    public void setAppOnBackground(boolean appOnBackground) {
        isAppOnBackground = appOnBackground;
    }
}
