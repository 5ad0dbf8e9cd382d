/*
 * Binds one ChatMessage into its MessageView, attaching the adapter's message listener on each
 * bind and the keyboard click listener once at creation.
 */
package com.fenranor.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.ui.view.MessageView;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    final ChatAdapter chatAdapter;

    private MessageView messageView;

    public MessageViewHolder(ChatAdapter adapter, View view) {
        super(view);
        this.chatAdapter = adapter;
        messageView = (MessageView) view;
        // The keyboard listener is read only here, so setKeyboardListener must run before rows are
        // created; holders made earlier keep the older value.
        view.setOnClickListener(adapter.keyboardListener);
    }

    public void bind(final ChatMessage message) {
        // Runs on every bind, so a message is passed to trackPost again each time its row is
        // rebound, for example after scrolling back to it.
        Jet8.getInstance().trackPost(message);
        messageView.setListener(chatAdapter.listener);
        messageView.setMessage(message);
    }
}
