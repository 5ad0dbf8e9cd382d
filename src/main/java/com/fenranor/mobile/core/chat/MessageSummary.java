package com.fenranor.mobile.core.chat;

import android.content.Context;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.PartType;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.messaging.Metadata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * One-line summaries of messages: the push text that goes with a sent message, and the last
 * message line of the conversation list.
 */
public final class MessageSummary {

    private static final String MD_TYPE = "type";
    private static final String MD_TITLE = "title";
    private static final String MD_PARTICIPANTS = "participants";
    private static final String MD_FULL_NAME = "name";
    private static final String TYPE_GROUP = "54";

    private static Context context;
    private static Conversation conversation;

    private MessageSummary() {
    }

    public static void init(Context context) {
        MessageSummary.context = context.getApplicationContext();
    }

    /**
     * The conversation the next push summary is written for.
     */
    public static void setConversation(Conversation conversation) {
        MessageSummary.conversation = conversation;
    }

    /**
     * Push text of a message the signed-in user sends to the current conversation, as
     * "<conversation name>: <summary>": the sender's name in a private conversation, the group
     * title in a group.
     */
    public static String getPushMessageSummary(List<MessagePart> parts) {
        User me = UserProfile.getInstance().getProfile();
        String myName = me != null && me.fullName != null ? me.fullName : "";
        Metadata metadata = conversation != null ? conversation.getMetadata() : null;
        boolean group = isGroup(metadata);

        MessagePart part = findSummaryPart(parts);
        PartType type = part != null ? PartType.getType(part.getMimeType()) : null;
        String body;
        if (type == PartType.textPlain) {
            String text = readText(part);
            body = group ? context.getString(R.string.summaryOtherText, myName, text) : text;
        } else if (type != null && isMedia(type)) {
            body = context.getString(group ? groupSummaryId(type) : otherSummaryId(type), myName);
        } else {
            body = part != null ? readText(part) : "";
        }

        String prefix = group ? stringOf(metadata.get(MD_TITLE)) : myName;
        return prefix + ": " + body;
    }

    /**
     * The line that describes a message in the conversation list: a text shows itself, other
     * kinds say who sent what.
     */
    public static String getMessageSummary(Message message) {
        if (message == null) {
            return "";
        }
        MessagePart part = findSummaryPart(message.getMessageParts());
        if (part == null) {
            return "";
        }
        PartType type = PartType.getType(part.getMimeType());
        User me = UserProfile.getInstance().getProfile();
        String senderId = message.getSender() != null ? message.getSender().getUserId() : null;
        boolean mine = me != null && senderId != null && senderId.equals(me.id);
        Metadata metadata = message.getConversation() != null ? message.getConversation().getMetadata() : null;
        boolean group = isGroup(metadata);
        String senderName = senderName(metadata, senderId);

        if (type == PartType.textPlain) {
            String text = readText(part);
            return group && !mine ? context.getString(R.string.summaryOtherText, senderName, text) : text;
        }
        if (type != null && isMedia(type)) {
            if (mine) {
                return context.getString(youSummaryId(type));
            }
            return context.getString(group ? groupSummaryId(type) : otherSummaryId(type), senderName);
        }
        return readText(part);
    }

    /**
     * Reads a stream to its end and closes it.
     */
    public static byte[] parseDataStream(InputStream stream) throws IOException {
        if (stream == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            stream.close();
        }
    }

    /**
     * The part that tells what a message is: the first one of a known kind other than the
     * control parts (file names and media info).
     */
    private static MessagePart findSummaryPart(List<MessagePart> parts) {
        if (parts == null) {
            return null;
        }
        for (MessagePart part : parts) {
            PartType type = PartType.getType(part.getMimeType());
            if (type != null && type != PartType.filename && type != PartType.lyrVideoThumb
                    && type != PartType.lyrImageInfo && type != PartType.lyrAudioInfo
                    && type != PartType.lyrVideoInfo) {
                return part;
            }
        }
        return null;
    }

    private static boolean isMedia(PartType type) {
        switch (type) {
            case imageJPG:
            case lyrImage:
            case sticker:
            case videoMP4:
            case lyrVideo:
            case audioM4A:
            case lyrAudioMP4:
            case location:
                return true;
            default:
                return false;
        }
    }

    private static int youSummaryId(PartType type) {
        switch (type) {
            case sticker:
                return R.string.summaryYouSticker;
            case videoMP4:
            case lyrVideo:
                return R.string.summaryYouVideo;
            case audioM4A:
            case lyrAudioMP4:
                return R.string.summaryYouAudio;
            case location:
                return R.string.summaryYouLocation;
            default:
                return R.string.summaryYouImage;
        }
    }

    private static int otherSummaryId(PartType type) {
        switch (type) {
            case sticker:
                return R.string.summaryOtherSticker;
            case videoMP4:
            case lyrVideo:
                return R.string.summaryOtherVideo;
            case audioM4A:
            case lyrAudioMP4:
                return R.string.summaryOtherAudio;
            case location:
                return R.string.summaryOtherLocation;
            default:
                return R.string.summaryOtherImage;
        }
    }

    private static int groupSummaryId(PartType type) {
        switch (type) {
            case sticker:
                return R.string.summaryGroupSticker;
            case videoMP4:
            case lyrVideo:
                return R.string.summaryGroupVideo;
            case audioM4A:
            case lyrAudioMP4:
                return R.string.summaryGroupAudio;
            case location:
                return R.string.summaryGroupLocation;
            default:
                return R.string.summaryGroupImage;
        }
    }

    private static boolean isGroup(Metadata metadata) {
        return metadata != null && TYPE_GROUP.equals(stringOf(metadata.get(MD_TYPE)));
    }

    private static String senderName(Metadata metadata, String senderId) {
        if (metadata != null && senderId != null && metadata.get(MD_PARTICIPANTS) instanceof Metadata) {
            Object entry = ((Metadata) metadata.get(MD_PARTICIPANTS)).get(senderId);
            if (entry instanceof Metadata) {
                return stringOf(((Metadata) entry).get(MD_FULL_NAME));
            }
        }
        return "";
    }

    private static String readText(MessagePart part) {
        byte[] data = part.getData();
        return data == null ? "" : new String(data, Charset.forName("UTF-8"));
    }

    private static String stringOf(Object value) {
        return value == null ? "" : value.toString();
    }
}
