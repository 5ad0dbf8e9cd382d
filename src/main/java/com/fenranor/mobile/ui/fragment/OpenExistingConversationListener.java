/*
 * Opens the conversation found for an existing contact, then finishes the host activity so the
 * search screen is not left underneath the chat.
 */
package com.fenranor.mobile.ui.fragment;

import android.util.Log;
import android.view.View;

import com.fenranor.mobile.ui.activity.ChatActivity;

class OpenExistingConversationListener implements View.OnClickListener {
    final String conversationId;
    final InviteViaUserIdFragment fragment;

    OpenExistingConversationListener(InviteViaUserIdFragment fragment, String conversationId) {
        this.fragment = fragment;
        this.conversationId = conversationId;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens if the tapped view is not clickable. The start button is disabled before
        // the chat is launched.
        if (view.isClickable()) {
            this.fragment.startConversation.setClickable(false);
            Log.d(InviteViaUserIdFragment.TAG, "conversationId = " + this.conversationId);
            ChatActivity.startActivityFromSearch(this.fragment.getActivity(), this.conversationId);
            this.fragment.getActivity().finish();
        }
    }
}
