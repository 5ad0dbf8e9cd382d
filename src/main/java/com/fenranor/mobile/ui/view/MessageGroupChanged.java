/*
 * Displays a centred notice row for a change in a group conversation, showing the message content
 * as styled text with no avatar and no status view. The constructors inflate the layout into this
 * view and bind its children. setMessage fills in the text, and listeners are ignored, so the row
 * reports no clicks.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.ui.MessageViewHelper;

public class MessageGroupChanged extends LinearLayout implements MessageView {

    @Bind(R.id.messageText) TextView messageText;
    @Bind(R.id.messageStatus) MessageStatusView messageStatus;
    @Bind(R.id.ivAvatar) ImageView ivAvatar;

    public MessageGroupChanged(Context context) {
        super(context);
        init();
    }

    public MessageGroupChanged(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageGroupChanged(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing true attaches the inflated children to this view, and ButterKnife.bind must come
        // after this because it finds the fields by id among those children.
        LayoutInflater.from(getContext()).inflate(R.layout.message_cell_group_changed, this, true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
        messageStatus.setVisibility(GONE);
    }

    /**
     * The helper styles the text after it is set, and the avatar is hidden again on every call.
     */
    @Override
    public void setMessage(final ChatMessage chatMessage) {
        messageText.setText(chatMessage.content);
        MessageViewHelper.setGroupMessage(getContext(), messageText);
        setGravity(Gravity.CENTER);
        ivAvatar.setVisibility(GONE);
    }

    @Override
    public void setListener(MessageViewListener listener) {
        /* no_op */
    }

}
