/*
 * Shows a chat text message in a bubble, with a status view and, for other people's messages in
 * group chats, the sender's avatar. setMessage stores the message and sender id, fills the text
 * and status, and picks bubble side and avatar visibility. A long press on the text opens a menu:
 * copy and delete for the user's own messages, copy alone otherwise. The chosen item is reported
 * to the listener as 1 or 2. An avatar tap reports the stored sender id. Both callbacks need
 * setListener to have been called, and the menu reads whatever message setMessage stored last.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Participant;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.MessageViewHelper;
import com.fenranor.mobile.utils.CustomMovementMethod;
import com.calroto.sdk.messaging.Actor;

public class MessageTextView extends LinearLayout implements OnClickListener, MessageView {
    private static final String TAG = MessageTextView.class.getName();

    /**
     * Null until setListener is called; both callbacks check for null before use.
     */
    MessageViewListener listener;
    @Bind(R.id.message_text) TextView messageText;
    @Bind(R.id.message_status) MessageStatusView messageStatus;
    @Bind(R.id.iv_avatar) ImageView ivAvatar;

    ChatMessage chatMessage;
    /**
     * Filled from the sender's user id in setMessage and passed to onAvatarClicked.
     */
    private String senderId;


    public MessageTextView(Context context) {
        super(context);
        init();
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.adapter_message_text, MessageTextView.this, true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
        messageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] contentMenu;

                // Ownership is checked at press time against the message stored by the latest
                // setMessage.
                if (MessageViewHelper.isMine(getContext(), chatMessage)) {
                    contentMenu = new String[]{
                            getContext().getString(R.string.label_copy),
                            getContext().getString(R.string.label_delete)};
                } else {
                    contentMenu = new String[(1)];
                    contentMenu[0] = getContext().getString(R.string.label_copy);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getContext().getString(R.string.label_selection));
                builder.setItems(contentMenu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Index 0 (the copy label) maps to 1 and index 1 (delete) to 2. So
                            // tapping the second item on one's own message sends 2, while others'
                            // messages offer one item and can only send 1.
                            listener.onMessageContentLongClicked(chatMessage, which == 0 ? 1 : 2);
                        }
                    }
                });
                builder.show();
                // Returning true consumes the long press so no ordinary click follows.
                return true;
            }
        });
        // Only the container stops being long-clickable; the text view keeps the listener set
        // above.
        setLongClickable(false);
    }

    @Override public void setMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
        if (chatMessage.lyrMessage != null) {
            Actor actor = chatMessage.lyrMessage.getSender();
            if (actor != null) {
                senderId = actor.getUserId();
            }
        }
        messageText.setText(chatMessage.content);
        messageText.setMovementMethod(CustomMovementMethod.getInstance());
        messageStatus.setMessage(chatMessage);

        boolean mine = MessageViewHelper.isMine(getContext(), chatMessage);
        MessageViewHelper.setBubble(getContext(), messageText, mine);

        // Group type comes from the shared conversation, not from the message.
        boolean isChatGroup = ChatConversation.getInstance().getType() == ContactType.group;
        // The avatar is shown only for messages from others in a group chat; all other cases hide
        // it.
        if (mine) {
            hideAvatar();
            MessageViewHelper.setStatusRightAlign(getContext(), messageStatus, messageText);
        } else {
            MessageViewHelper.setStatusLeftAlign(getContext(), messageStatus, messageText);
            if (isChatGroup) {
                showAvatar();
            } else {
                hideAvatar();
            }
        }
    }

    private void setupAvatar(ChatMessage chatMessage) {
        // No lookup is done when lyrMessage or its sender is null.
        // Participants are looked up by sender user id. When none is found, the default image is shown.
        Participant participant = null;
        if (chatMessage.lyrMessage != null && chatMessage.lyrMessage.getSender() != null) {
            // The participant map is keyed by sender user id, and its value is cast to
            // Participant.
            participant = (Participant) ChatConversation.getInstance().getParticipants().get(chatMessage.lyrMessage.getSender().getUserId());
        }

        if(participant != null){
            String path = participant.getAvatarUrl();
            GlideManager.getInstance().loadCircleImage(path, ivAvatar);
        } else {
            // Clearing first cancels any pending Glide load, so it cannot later replace the
            // default image.
            GlideManager.getInstance().clearView(ivAvatar);
            ivAvatar.setImageResource(R.drawable.user_thumbnail);
        }

        // The listener is attached each time the avatar is set up; taps go to onClick, which
        // reports senderId.
        ivAvatar.setOnClickListener(this);

    }

    @Override public void setListener(MessageViewListener listener) {
        this.listener = listener;
    }

    @Override public void onClick(View view) {
        if (listener != null) {
            listener.onAvatarClicked(senderId);
        }
    }

    private void showAvatar() {
        ivAvatar.setVisibility(VISIBLE);
        // The avatar is made visible before its image is loaded.
        setupAvatar(chatMessage);
    }

    private void hideAvatar() {
        // GONE removes the avatar from layout, so it takes no space.
        ivAvatar.setVisibility(GONE);
    }
}
