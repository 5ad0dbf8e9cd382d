/*
 * Turns a messaging-SDK Message into the app's ChatMessage bean. build copies ids, time, position
 * and sender, asks ChatMessageTypeFactory for the type, and then uses that type to decide how
 * content and filename are read from the message parts. Every part lookup goes through
 * extractPart, which decodes the first part with a matching MIME type to a String. Picture and
 * video parts carry JSON, so a URL is read from it, and the filename part is used when the JSON or
 * its key is absent.
 */
package com.fenranor.mobile.core.chat;

import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.PartType;
import com.fenranor.mobile.core.util.CHHLog;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageBuilder {

    private static final String TAG = ChatMessageBuilder.class.getName();

    /**
     * The type has to be set before extractMessageContent runs, because that method switches on
     * it.
     */
    public static ChatMessage build(Message lyrMessage) {

        ChatMessage message = new ChatMessage();

        message.lyrMessage = lyrMessage;

        // When the SDK message has no id, a random UUID gives the bean a unique key. A second
        // build of the same message therefore gets a different id.
        if (lyrMessage.getId() == null) {
            message.messageId = UUID.randomUUID().toString();
        } else {
            message.messageId = lyrMessage.getId().toString();
        }

        // A conversation without an id leaves conversationId null rather than the string "null".
        if (lyrMessage.getConversation().getId() == null) {
            message.conversationId = null;
        } else {
            message.conversationId = lyrMessage.getConversation().getId().toString();
        }

        message.type = ChatMessageTypeFactory.getMessageType(lyrMessage);
        message.content = extractMessageContent(message.type, lyrMessage);
        // When getSentAt is null, the current time is used, so timestamp is never null.
        message.timestamp = lyrMessage.getSentAt() == null ? new Date() : lyrMessage.getSentAt();
        message.index = lyrMessage.getPosition();
        message.sender = lyrMessage.getSender().getUserId();
        message.status = extractMessageStatus(lyrMessage);
        message.setMessageParts(lyrMessage.getMessageParts());
        
		// For video, filename holds the JSON "thumbMediaUrl" value rather than the filename part,
		// unless that value is missing.
		if (ChatMessageType.video.equals(message.type)) {
			
			message.filename = extractVideoFile(lyrMessage);
			
		} else {
			message.filename = extractPart(PartType.filename, lyrMessage);
		}


        return message;
    }

    /**
     * Audio content is the filename part. Picture and video try a JSON media URL first. Any type
     * not listed, including pictureShot or loadMessages, gets an empty string instead of null.
     */
    private static String extractMessageContent(ChatMessageType messageType, Message message) {
        switch (messageType) {
            case text:
                return extractPart(PartType.textPlain, message);
            case picture:
                return extractImageContent(message);
            case video:
                return extractVideoContent(message);
            case audio:
        		return extractPart(PartType.filename, message); 
	        case location:
	        	return extractPart(PartType.location, message);
	        case sticker:
	        	return extractPart(PartType.sticker, message);
	        case groupInvite:
	        	return extractPart(PartType.groupInvite, message);
	        case groupParticipantAdd:
	        	return extractPart(PartType.groupParticipantAdd, message);
	        case groupParticipantRemove:
	        	return extractPart(PartType.groupParticipantRemove, message);
	        case groupEditName:
	        	return extractPart(PartType.groupEditName, message);
	        case groupEditAvatar:
	        	return extractPart(PartType.groupEditAvatar, message);
			default:
				return "";
        }
    }

    /**
     * Only the first part whose MIME type matches is decoded. It returns null when no part matches
     * or when reading the stream throws IOException.
     */
    private static String extractPart(PartType type, Message message) {
        try {
            for(MessagePart part: message.getMessageParts()) {
                if (type.equals(part.getMimeType())){
                    // new String(byte[]) decodes with the platform default charset.
                    return new String(MessageSummary.parseDataStream(part.getDataStream()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The imageJPG part is parsed as JSON and its "mediaUrl" is read. Invalid JSON or a missing
     * key throws JSONException, which is logged and leaves body null.
     */
    private static String extractImageContent(Message message) {
        String body = null;
        try {
            String tmp = extractPart(PartType.imageJPG, message);
            if (tmp != null) {
                JSONObject jsobj = new JSONObject(tmp);
                body = jsobj.getString("mediaUrl");
            }
        } catch (JSONException ex) {
            CHHLog.e(ex.getMessage());
        }

        // With no URL, it falls back to the filename part, which may itself be null.
        return body == null ? extractPart(PartType.filename, message) : body;
    }
    
    private static String extractVideoContent(Message message) {
        String body = null;
        try {
            String tmp = extractPart(PartType.videoMP4, message);
            if (tmp != null) {
                JSONObject jsobj = new JSONObject(tmp);
                body = jsobj.getString("mediaUrl");
            }
        } catch (JSONException ex) {
        	CHHLog.e(ex.getMessage());
        }

        return body == null ? extractPart(PartType.filename, message) : body;
    }

    /**
     * This works like extractVideoContent but reads "thumbMediaUrl". For example,
     * {"thumbMediaUrl":"t.jpg"} gives "t.jpg".
     */
    private static String extractVideoFile(Message message) {
        String body = null;
        try {
            String tmp = extractPart(PartType.videoMP4, message);
            if (tmp != null) {
                JSONObject jsobj = new JSONObject(tmp);
                body = jsobj.getString("thumbMediaUrl");
            }
        } catch (JSONException ex) {
        	CHHLog.e(ex.getMessage());
        }

        return body == null ? extractPart(PartType.filename, message) : body;
    }
    
    /**
     * Returns the status of the first recipient other than the current user that the map's
     * iteration yields. It returns null when the map is empty or holds only the current user.
     */
    private static ChatMessageStatus extractMessageStatus(Message message) {
        for (String userId : message.getRecipientStatus().keySet()) {
            // The current user's own entry is skipped so that the status reflects the other
            // participants.
            if (userId.equals(UserProfile.getInstance().getProfile().id)) continue;
            // A recipient with no recorded status counts as pending. A status value outside the
            // four cases moves on to the next recipient.
            if (message.getRecipientStatus().get(userId) == null) return ChatMessageStatus.pending;
            switch (message.getRecipientStatus().get(userId)) {
                case PENDING: return ChatMessageStatus.pending;
                case SENT: return ChatMessageStatus.sent;
                case DELIVERED: return ChatMessageStatus.delivered;
                case READ: return ChatMessageStatus.read;
            }
        }
        return null;
    }

    /**
     * Builds a message of type loadMessages with empty ids, content and filename, sent by the
     * current user at the current time.
     */
    public static ChatMessage buildLoadMessagesMessage() {
        ChatMessage message = new ChatMessage();

        message.messageId = "";
        message.content = "";
        message.timestamp = Calendar.getInstance().getTime();
        message.conversationId = "";
        message.sender = UserProfile.getInstance().getProfile().id;
        message.type = ChatMessageType.loadMessages;
        message.filename = "";

        return message;
    }

}
