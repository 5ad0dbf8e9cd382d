/*
 * List row that shows one button for loading older messages; it carries no message content, so
 * setMessage does nothing. init inflates the layout, binds the button and sets padding and
 * full-width layout params. A button click posts onLoadMessagesRequested to the listener, if one
 * is set, and then removes the row's own click listener.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.CustomRelativeWrapper;

public class MessageLoadMessagesView extends CustomRelativeWrapper implements View.OnClickListener, MessageView {

    @Bind(R.id.load_messages_button)
    CHHButton loadText;

    MessageViewListener listener;

    public MessageLoadMessagesView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_load_messages, this);
        ButterKnife.bind(this);
        // The button reports clicks through its custom click listener to this view's onClick.
        loadText.setCustomClickListener(this);
        loadText.setAlpha(0.75f);

        int marginBottom = (int) getResources().getDimension(R.dimen.margin_48dp);
        int marginTop = (int) getResources().getDimension(R.dimen.margin_24dp);

        // The 48dp value is used for left, right and bottom; only the top uses 24dp.
        setPadding(marginBottom, marginTop, marginBottom, marginBottom);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setMessage(ChatMessage chatMessage) {

    }

    @Override
    public void setListener(MessageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Posting runs the callback on a later pass of the message queue, after the click
            // handling has returned.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMessagesRequested();
                }
            });
            // Clears the click listener on this row view; the button's custom listener from init
            // stays in place.
            setOnClickListener(null);
        }
    }

}
