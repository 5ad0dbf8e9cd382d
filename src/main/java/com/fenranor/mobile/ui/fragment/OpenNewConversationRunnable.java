/*
 * Opens the chat for a newly created conversation once StartConversationListener's delay has
 * passed, then finishes the host activity.
 */
package com.fenranor.mobile.ui.fragment;

import com.fenranor.mobile.ui.activity.ChatActivity;

class OpenNewConversationRunnable implements Runnable {
    final String conversationId;
    final StartConversationListener outer;

    OpenNewConversationRunnable(StartConversationListener outer, String conversationId) {
        this.outer = outer;
        this.conversationId = conversationId;
    }

    @Override
    public void run() {
        // The fragment may have been detached during the one-second delay, and without a context
        // or activity the run does nothing.
        if (this.outer.fragment.getContext() == null || this.outer.fragment.getActivity() == null) {
            return;
        }
        ChatActivity.startActivityFromSearch(this.outer.fragment.getContext(), this.conversationId);
        this.outer.fragment.getActivity().finish();
    }
}
