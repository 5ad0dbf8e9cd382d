/*
 * Maps an SDK Message to a ChatMessageType by looking at the MIME types of its parts. It can only
 * yield audio, video, picture, location, text, sticker or one of the five group types.
 */
package com.fenranor.mobile.core.chat;

import com.fenranor.mobile.core.layer.PartType;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

public class ChatMessageTypeFactory {

    public static ChatMessageType getMessageType(Message message) {
        // Parts are checked in order, and the first part that matches any listed MIME type decides
        // the result. Parts with other types are skipped. For example, parts [filename, videoMP4]
        // give video.
        for (MessagePart messagePart : message.getMessageParts())
        {
            if (PartType.audioM4A.equals(messagePart.getMimeType()) || PartType.lyrAudioMP4.equals(messagePart.getMimeType())) {
                return ChatMessageType.audio;
            } else if (PartType.videoMP4.equals(messagePart.getMimeType()) || PartType.lyrVideo.equals(messagePart.getMimeType())) {
                return ChatMessageType.video;
            } else if (PartType.imageJPG.equals(messagePart.getMimeType()) || PartType.lyrImage.equals(messagePart.getMimeType())) {
                return ChatMessageType.picture;
            } else if (PartType.location.equals(messagePart.getMimeType())) {
                return ChatMessageType.location;
            } else if (PartType.textPlain.equals(messagePart.getMimeType())) {
                return ChatMessageType.text;
            } else if (PartType.sticker.equals(messagePart.getMimeType())) {
                return ChatMessageType.sticker;
            } else if (PartType.groupInvite.equals(messagePart.getMimeType())) {
                return ChatMessageType.groupInvite;
            } else if (PartType.groupParticipantAdd.equals(messagePart.getMimeType())) {
                return ChatMessageType.groupParticipantAdd;
            } else if (PartType.groupParticipantRemove.equals(messagePart.getMimeType())) {
                return ChatMessageType.groupParticipantRemove;
            } else if (PartType.groupEditName.equals(messagePart.getMimeType())) {
                return ChatMessageType.groupEditName;
            } else if (PartType.groupEditAvatar.equals(messagePart.getMimeType())) {
                return ChatMessageType.groupEditAvatar;
            } 
        }

        // It returns null when no part matches.
        return null;
    }
}
