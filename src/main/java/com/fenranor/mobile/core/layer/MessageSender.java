/*
 * Builds and sends chat messages through the Layer client. Each typed helper gets its parts from
 * MessagePartFactory and calls sendMessage. sendMessage attaches a push payload that summarises
 * the parts, sends the message, and converts it to a ChatMessage. If that message belongs to the
 * conversation open in ChatConversation, it is added there and the send sound plays. Overloads
 * without a conversation argument use ChatConversation's current one. The static context must be
 * set before such a message is sent, since the sound is played with it.
 */
package com.fenranor.mobile.core.layer;

import android.content.Context;

import com.fenranor.mobile.core.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.chat.ChatMessageBuilder;
import com.fenranor.mobile.core.chat.ChatMessageStatus;
import com.fenranor.mobile.core.chat.ChatMessageType;
import com.fenranor.mobile.core.chat.MessageSummary;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.fenranor.mobile.utils.SoundUtils;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.messaging.PushNotificationPayload;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MessageSender {
    private static final String TAG = MessageSender.class.getName();

    private static final String NOTIFICATION_SOUND = "push.aiff";
    /**
     * Shared and set from outside the class; sendMessage uses it only to play the send sound.
     */
    public static Context context;

    public static ChatMessage sendMessage(Conversation conversation, List<MessagePart> messageParts) {
        // The conversation is set on MessageSummary before the push text is computed from the
        // parts, so the summary is built for this conversation.
        MessageSummary.setConversation(conversation);
        // Create a push notification 'builder' with the conversation
        PushNotificationPayload.Builder notificationBuilder = new PushNotificationPayload.Builder()
                .text(MessageSummary.getPushMessageSummary(messageParts))
                .sound(NOTIFICATION_SOUND);
        // Build notification options
        MessageOptions options = new MessageOptions();
        // This payload becomes the default push notification for the message's recipients.
        options.defaultPushNotificationPayload(notificationBuilder.build());

        Message lyrMessage = Layer.getInstance().getClient().newMessage(options, messageParts);

        // The message is sent first, and only then converted, so ChatMessageBuilder works from the
        // message as sent.
        conversation.send(lyrMessage);
        ChatMessage chatMessage = ChatMessageBuilder.build(lyrMessage);
        // A null result, or a type whose isVisible is false, is returned as is and never added to
        // the local list.
        if(chatMessage != null && chatMessage.type.isVisible()){
            // Messages to any conversation other than the open one are still sent and returned,
            // but are not added locally and play no sound.
            if(ChatConversation.getInstance().isConversation(conversation)){
                // The sender is set to the local profile id before the message enters the local
                // list.
                chatMessage.sender = UserProfile.getInstance().getProfile().id;
                ChatConversation.getInstance().addChatMessage(chatMessage);
                SoundUtils.playSound(context, R.raw.send);
            }
        }
        return chatMessage;
    }

    public static ChatMessage sendTextMessage(final Conversation conversation, final String text) {
        return MessageSender.sendMessage(conversation, MessagePartFactory.createTextMessagePart(text));
    }

    public static ChatMessage sendStickerMessage(Sticker sticker) {
        return MessageSender.sendStickerMessage(ChatConversation.getInstance().getConversation(), sticker);
    }

    public static ChatMessage sendStickerMessage(final Conversation conversation, final Sticker sticker) {
        return MessageSender.sendMessage(conversation, MessagePartFactory.createStickerMessagePart(sticker));
    }

    public static ChatMessage sendLocationMessage(double latitude, double longitude) {
        return MessageSender.sendLocationMessage(ChatConversation.getInstance().getConversation(), latitude, longitude);
    }

    public static ChatMessage sendLocationMessage(final Conversation conversation, double latitude, double longitude) {
        return MessageSender.sendMessage(conversation, MessagePartFactory.createLocationMessagePart(latitude, longitude));
    }

    /**
     * Any exception from building the image parts or from sending is printed and swallowed, so the
     * caller gets null on failure as well as when the builder returns null.
     */
    public static ChatMessage sendPictureMessage(File file, String txt) {
        ChatMessage chatMessage = null;
        try {
            chatMessage = MessageSender.sendMessage(ChatConversation.getInstance().getConversation(), MessagePartFactory.createImageMessageParts(file, txt));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMessage;
    }

    /**
     * Sends nothing. It only adds a pending tempvideo placeholder with a random UUID id to the
     * open conversation, storing the file path in filename and the thumbnail path in content.
     */
    public static void sendVideoMessageTemp(String filename,  String thumbFile) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.messageId = UUID.randomUUID().toString();
        chatMessage.filename = filename;
        chatMessage.content = thumbFile;
        chatMessage.conversationId = ChatConversation.getInstance().getConversation().getId().toString();
        chatMessage.timestamp = new Date();
        chatMessage.sender = UserProfile.getInstance().getProfile().id;
        chatMessage.type = ChatMessageType.tempvideo;
        chatMessage.status = ChatMessageStatus.pending;
        ChatConversation.getInstance().addChatMessage(chatMessage);
    }

    /**
     * The conversation is looked up by id rather than taken from ChatConversation, so a video can
     * go to a conversation that is not on screen; any failure yields null.
     */
    public static ChatMessage sendVideoMessage(String conversationId, File file, File thumbFile, String txt) {
        ChatMessage chatMessage = null;
        try {
            chatMessage = MessageSender.sendMessage(LayerConversationQueryManager.getConversationByID(conversationId), MessagePartFactory.createVideoMessageParts(file, thumbFile, txt));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMessage;
    }

    public static ChatMessage sendAudioMessage(File file, String txt) {
        ChatMessage chatMessage = null;
        try {
            // Audio is always sent with the lyrAudioMP4 part type.
            chatMessage = MessageSender.sendMessage(ChatConversation.getInstance().getConversation(), MessagePartFactory.createAudioMessageParts(file, PartType.lyrAudioMP4, txt));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMessage;
    }

    public static void sendCreateGroupMessage(final Conversation conversation, String msg) {
      // Group notices go out as ordinary messages through sendMessage, and the returned
      // ChatMessage is discarded.
      MessageSender.sendMessage(conversation, MessagePartFactory.createGroupMessagePart(msg));
    }

    public static Message sendRemoveParticipantMessage(final Conversation conversation, String msg) {
        // sendMessage must return a ChatMessage here, because its lyrMessage field is read
        // directly.
        return MessageSender.sendMessage(conversation, MessagePartFactory.createRemoveParticipantMessagePart(msg)).lyrMessage;
    }

    public static void sendAddParticipantMessage(final Conversation conversation, String msg) {
        MessageSender.sendMessage(conversation, MessagePartFactory.createAddParticipantMessagePart(msg));
    }

    public static void sendGroupNameChangedMessage(final Conversation conversation, String msg) {
        MessageSender.sendMessage(conversation, MessagePartFactory.createGroupNameChangedMessagePart(msg));
    }

    public static void sendGroupAvatarChangedMessage(final Conversation conversation, String msg) {
        MessageSender.sendMessage(conversation, MessagePartFactory.createGroupAvatarChangedMessagePart(msg));
    }
}
