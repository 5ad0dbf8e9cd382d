/*
 * Binds the sticky date label shown above a group of chat messages. It reads the message at the
 * given adapter position through ChatAdapter.getMessageAt, asks the ChatConversation singleton for
 * the first message of that message's day, and shows that date formatted by DateUtil. Rows outside
 * the checked range get a hidden, empty label.
 */
package com.fenranor.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.ui.view.MessageGroupHeaderView;
import com.fenranor.mobile.utils.DateUtil;

import java.util.Date;

public class DateHeaderViewHolder extends RecyclerView.ViewHolder {
    final ChatAdapter chatAdapter;
    private MessageGroupHeaderView messageGroupHeaderView;

    public DateHeaderViewHolder(ChatAdapter chatAdapter, View itemView) {
        super(itemView);
        this.chatAdapter = chatAdapter;
        messageGroupHeaderView = (MessageGroupHeaderView) itemView;
    }

    public void bind(int position) {
        Log.d(ChatAdapter.TAG, "Bind Date Header View at position:" + position);
        // Only positions 2 through messages.size() - 1 get a visible title: with 5 messages in
        // rows 1 to 5, rows 2, 3 and 4 show one while rows 0, 1, 5 and the footer do not.
        if (position > 1 && position < chatAdapter.messages.size()) {
            Date headerDate = ChatConversation.getInstance().getFirstMessageOfDay(chatAdapter.getMessageAt(position).timestamp);
            messageGroupHeaderView.setViewVisibility(View.VISIBLE);
            messageGroupHeaderView.setTitle(DateUtil.getFormattedTimestamp(chatAdapter.context, headerDate));
        } else {
            // Clearing the title as well keeps a recycled holder from showing the date it was last
            // bound to.
            messageGroupHeaderView.setViewVisibility(View.GONE);
            messageGroupHeaderView.setTitle("");
        }
    }
}
