/*
 * Wraps the load-older-messages row at adapter position 0, a MessageView given a fixed
 * load-messages message when the holder is built. setAvailable runs on each bind with the
 * adapter's unfetched-messages flag. It switches the row between shown at the load-more height
 * with the adapter's listener attached, and gone at the bottom-padding height with no listener, so
 * taps then do nothing.
 */
package com.fenranor.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.chat.ChatMessageBuilder;
import com.fenranor.mobile.ui.view.MessageView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    final ChatAdapter chatAdapter;
    private final int originalHeight;
    private final int hiddedHeight;

    private MessageView messageView;


    public HeaderViewHolder(ChatAdapter chatAdapter, View itemView) {
        super(itemView);
        this.chatAdapter = chatAdapter;
        messageView = (MessageView) itemView;
        messageView.setMessage(ChatMessageBuilder.buildLoadMessagesMessage());
        // Both heights are read once here because setAvailable reuses them on every rebind.
        originalHeight = itemView.getResources().getDimensionPixelSize(R.dimen.message_load_more_height);
        hiddedHeight = itemView.getResources().getDimensionPixelOffset(R.dimen.message_view_bot_padding);
    }

    public void setAvailable(boolean available) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = available ? originalHeight : hiddedHeight;
        itemView.setLayoutParams(layoutParams);
        itemView.setVisibility(available ? View.VISIBLE : View.GONE);
        messageView.setListener(available ? chatAdapter.listener : null);
    }
}
