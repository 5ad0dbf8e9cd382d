/*
 * Starts a conversation with a newly found user when the button is tapped. The button is locked
 * and relabelled, and ContactsHelper creates the conversation. On success an invite event is
 * tracked and the chat opens one second later through OpenNewConversationRunnable. On a null
 * conversation ID a toast reports the failure, and the button gets its label and clickability
 * back.
 */
package com.fenranor.mobile.ui.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fenranor.mobile.contact.ContactsHelper;
import com.fenranor.mobile.core.bean.UserPreview;
import com.fenranor.mobile.core.jet8.Jet8;

class StartConversationListener implements View.OnClickListener {
    final InviteViaUserIdFragment fragment;
    final UserPreview userPreview;

    StartConversationListener(InviteViaUserIdFragment fragment, UserPreview userPreview) {
        this.fragment = fragment;
        this.userPreview = userPreview;
    }

    @Override
    public void onClick(View view) {
        if (view.isClickable()) {
            // Saved so that the failure path can put the original label back.
            CharSequence label = this.fragment.startConversation.getText();
            this.fragment.startConversation.setClickable(false);
            this.fragment.startConversation.setText(this.fragment.getString(2131361997));
            // A null result counts as failure; any non-null ID is handed on to the chat.
            String conversationId = ContactsHelper.getInstance().initializeNewConversationFrom(this.userPreview);
            Log.d(InviteViaUserIdFragment.TAG, "conversationId:onNewContactFound= " + conversationId);
            if (conversationId != null) {
                Jet8.getInstance().trackInvite("fenranor");
                (new Handler()).postDelayed(new OpenNewConversationRunnable(this, conversationId), 1000L);
            } else {
                // The flag 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.fragment.getActivity(), "Failed to start conversation. Please try again.", 1).show();
                this.fragment.startConversation.setText(label);
                this.fragment.startConversation.setClickable(true);
            }
        }

    }
}
