/*
 * Shows a chat message's time and, for the current user's own messages, up to three tick icons for
 * the sent, received and read states. setMessage compares the sender with the current profile id
 * to decide whether the message is outgoing. It uses the conversation type to show either three
 * ticks or only the first one, and aligns outgoing rows right and incoming rows left. For outgoing
 * messages it then calls setStatus, which picks a pending or received icon for each tick. For a
 * pending one-to-one message with network available, setStatus also schedules two delayed icon
 * changes on tickHandler, which setMessage cancels first on every rebind.
 */
package com.fenranor.mobile.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.chat.ChatMessageStatus;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.util.NetworkUtils;
import com.fenranor.mobile.utils.DateUtil;

public class MessageStatusView extends LinearLayout {


    @Bind(R.id.messageTimestamp)
    CHHTextView messageTimestamp;
    @Bind(R.id.messageStatusSent)
    ImageView messageStatusSent;
    @Bind(R.id.messageStatusReceived)
    ImageView messageStatusReceived;
    @Bind(R.id.messageStatusRead)
    ImageView messageStatusRead;

    /**
     * Conversation type captured at each setMessage call; setStatus reads it, so setMessage must
     * assign it before calling setStatus.
     */
    private ContactType type;

    /**
     * Created with the constructing thread's looper; holds only the delayed tick updates posted by
     * setStatus.
     */
    private final Handler tickHandler = new Handler();

    public MessageStatusView(Context context) {
        super(context);
        init();
    }

    public MessageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called from every constructor: it inflates the layout attached to this view, then binds the
     * fields, which exist only after inflation.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_message_status_layout, this, true);
        ButterKnife.bind(this);
    }

    public void setMessage(ChatMessage message) {
        // Drops tick updates still queued for a message shown earlier in this view; otherwise they
        // could change the icons of the new message.
        tickHandler.removeCallbacksAndMessages(null);
        type = ChatConversation.getInstance().getType();
        // The message counts as outgoing only when its sender equals the current profile id.
        if (message.sender.equals(UserProfile.getInstance().getProfile().id)) {
            messageTimestamp.setText(DateUtil.getFormattedHour(message.timestamp));
            messageStatusSent.setVisibility(View.VISIBLE);
            // One-to-one chats show all three ticks, while every other type keeps only the sent
            // tick.
            if(type == ContactType.conversation){
                messageStatusReceived.setVisibility(View.VISIBLE);
                messageStatusRead.setVisibility(View.VISIBLE);
            }else{
                messageStatusReceived.setVisibility(View.GONE);
                messageStatusRead.setVisibility(View.GONE);
            }
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Only outgoing messages get status icons.
            setStatus(message.status);
        } else {
            // In types other than one-to-one, the sender's username is prefixed, giving text of
            // the form "<username> / <hour>".
            if(type == ContactType.conversation) {
                messageTimestamp.setText(DateUtil.getFormattedHour(message.timestamp));
            }else{
                String senderWithTimestamp = message.getSenderUsername() + " / " + DateUtil.getFormattedHour(message.timestamp);
                messageTimestamp.setText(senderWithTimestamp);
            }
            // Incoming messages hide all three ticks.
            messageStatusSent.setVisibility(View.GONE);
            messageStatusReceived.setVisibility(View.GONE);
            messageStatusRead.setVisibility(View.GONE);
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

    }

    private void setStatus(ChatMessageStatus status) {
        // One-to-one chats drive all three ticks; any other type drives only the sent tick.
        if (type == ContactType.conversation) {
            // A pending message shows three pending icons at once. If the network is up, the first
            // tick turns to received after 200 ms and the second after 600 ms. Those posted
            // runnables run after the lines below, so they override them.
            if (status == ChatMessageStatus.pending) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    tickHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            messageStatusSent.setImageResource(R.drawable.icon_received);
                        }
                    }, 200);

                    tickHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            messageStatusReceived.setImageResource(R.drawable.icon_received);
                        }
                    }, 600);
                }
                messageStatusSent.setImageResource(R.drawable.icon_pending);
                messageStatusReceived.setImageResource(R.drawable.icon_pending);
                messageStatusRead.setImageResource(R.drawable.icon_pending);
            } else if (status == ChatMessageStatus.sent) {
                messageStatusSent.setImageResource(R.drawable.icon_received);
                messageStatusReceived.setImageResource(R.drawable.icon_received);
                messageStatusRead.setImageResource(R.drawable.icon_pending);
            } else if (status == ChatMessageStatus.delivered) {
                messageStatusSent.setImageResource(R.drawable.icon_received);
                messageStatusReceived.setImageResource(R.drawable.icon_received);
                messageStatusRead.setImageResource(R.drawable.icon_pending);
            } else if (status == ChatMessageStatus.read) {
                messageStatusSent.setImageResource(R.drawable.icon_received);
                messageStatusReceived.setImageResource(R.drawable.icon_received);
                messageStatusRead.setImageResource(R.drawable.icon_received);
            }
        } else {
            if (status == ChatMessageStatus.pending) {
                messageStatusSent.setImageResource(R.drawable.icon_pending);
            } else if (status == ChatMessageStatus.sent) {
                messageStatusSent.setImageResource(R.drawable.icon_received);
            }
        }
    }



}
