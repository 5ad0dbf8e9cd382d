/*
 * Contract for chat message row views: setMessage binds a ChatMessage, and setListener supplies
 * callbacks for long presses on content, avatar taps and requests to load messages.
 */
package com.fenranor.mobile.ui.view;

import com.fenranor.mobile.core.bean.ChatMessage;

public interface MessageView {
    public void setMessage(ChatMessage message);
    public void setListener(MessageViewListener listener);

    public class Action {
        public static final int SHARE = 0;
        public static final int COPY = 1;
        public static final int DELETE = 2;
        public static final int OTHER = 3;
        public static final int USE = 4;
    }

    public interface MessageViewListener {
        /**
         * position holds one of the Action constants, e.g. OTHER (3), not a row index.
         */
        public void onMessageContentLongClicked(ChatMessage chatMessage, int position);

        public void onAvatarClicked(String identityId);

        public void onLoadMessagesRequested();
    }
}
