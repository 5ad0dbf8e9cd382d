/*
 * Builds a fresh chat row view for a kind of message. Each overload reduces its input to a
 * ChatMessageType, and the enum overload picks the view class with a switch. The ChatMessage and
 * int forms only convert and delegate, so a new kind needs a case only in the enum switch.
 */
package com.fenranor.mobile.ui;

import android.content.Context;
import android.view.View;

import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.chat.ChatMessageType;
import com.fenranor.mobile.ui.view.MessageAudioView;
import com.fenranor.mobile.ui.view.MessageGroupChanged;
import com.fenranor.mobile.ui.view.MessageImageView;
import com.fenranor.mobile.ui.view.MessageLoadMessagesView;
import com.fenranor.mobile.ui.view.MessageLocationView;
import com.fenranor.mobile.ui.view.MessageStickerView;
import com.fenranor.mobile.ui.view.MessageTempVideoView;
import com.fenranor.mobile.ui.view.MessageTextView;
import com.fenranor.mobile.ui.view.MessageVideoView;

public final class MessageViewFactory
{
    private MessageViewFactory()
    {
    }

    public static View getMessageView(Context c, ChatMessageType type)
    {
        // Switching on a null type throws NullPointerException, so the int overload fails that way
        // if ChatMessageType.getType yields null.
        switch (type)
        {
            case text:
                return new MessageTextView(c);
            case location:
                return new MessageLocationView(c);
            case sticker:
                return new MessageStickerView(c);
            case picture:
                return new MessageImageView(c);
            case video:
                return new MessageVideoView(c);
            case tempvideo:
                return new MessageTempVideoView(c);
            case audio:
                return new MessageAudioView(c);
            case loadMessages:
                return new MessageLoadMessagesView(c);
            // All five group-change events share one view class, and any difference between them
            // is left to that view.
            case groupParticipantRemove:
            case groupParticipantAdd:
            case groupEditName:
            case groupEditAvatar:
            case groupInvite:
                return new MessageGroupChanged(c);
            // Any kind without its own case, including one added to the enum later, falls back to
            // a plain text view instead of failing.
            default:
                return new MessageTextView(c);
        }
    }

    public static View getMessageView(Context c, ChatMessage message)
    {
        return getMessageView(c, message.type);
    }

    public static View getMessageView(Context c, int messageType)
    {
        return getMessageView(c, ChatMessageType.getType(messageType));
    }
}
