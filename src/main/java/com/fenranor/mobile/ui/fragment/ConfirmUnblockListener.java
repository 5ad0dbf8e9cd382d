/*
 * Handles the "Yes" button of the unblock confirmation dialog built by UnblockClickListener. When
 * the Layer client is connected and not still connecting, it shows the found-result child with the
 * button disabled, removes the BLOCK policy for the user, and runs the last ID search again so the
 * fragment's result callbacks redraw the screen. If no conversation contact row exists for the
 * user, it first inserts one and leaves the repeat search to UnblockChangeListener, which waits
 * for a conversation update. Otherwise it shows a not-connected warning, and the confirmation
 * dialog is dismissed either way.
 */
package com.fenranor.mobile.ui.fragment;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.calroto.sdk.policy.Policy;

class ConfirmUnblockListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the fragment and to the user preview the dialog was opened for.
     */
    final UnblockClickListener outer;

    ConfirmUnblockListener(UnblockClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Both checks must pass, so a client that is connected but still connecting goes to the
        // warning branch.
        if (this.outer.fragment.client.isConnected() && !this.outer.fragment.client.isConnecting()) {
            this.outer.fragment.startConversation.setText(this.outer.fragment.getString(2131362000));
            // Index 4 is RESULT_FOUND. switchView also makes the button clickable and drops its
            // listener, so the setClickable(false) below must come after it to keep the button
            // locked until the search runs again.
            this.outer.fragment.switchView(4);
            this.outer.fragment.startConversation.setClickable(false);
            this.outer.fragment.searchView.clearFocus();
            // A null lookup means the local store has no conversation contact row for this user,
            // so a row is inserted below and the search waits for a conversation update.
            if (this.outer.fragment.cursorHelper.getConversationContactByUserID(this.outer.fragment.getActivity(), this.outer.userPreview.getUserID()) == null) {
                // Search again once the conversation with this user has been updated
                this.outer.fragment.layerChangeEventListener = new UnblockChangeListener(this);
                // The listener is stored in the fragment so that onDestroy can unregister it if no
                // matching update ever arrives. Registering it before the insert and the policy
                // removal means any conversation update those calls cause reaches it.
                this.outer.fragment.client.registerEventListener(this.outer.fragment.layerChangeEventListener);
                ContentValues values = new ContentValues();
                values.put("userId", this.outer.userPreview.getUserID());
                values.put("name", this.outer.userPreview.getUserName());
                values.put("full_name", this.outer.userPreview.getFullName());
                values.put("avatar", this.outer.userPreview.getAvatar());
                values.put("status", this.outer.userPreview.getStatus());
                values.put("location", this.outer.userPreview.getLocation());
                values.put("phone", this.outer.userPreview.getPhoneNumber());
                values.put("conversationId", "");
                values.put("unreadMessages", 0);
                values.put("conversation_type", 53);
                this.outer.fragment.getActivity().getContentResolver().insert(DataContract.getContentUri("conversationContact"), values);
                // Builds the BLOCK policy keyed by this user's ID, the same one built in the other
                // branch, and asks the client to remove it.
                Policy policy = Policy.builder(Policy.PolicyType.BLOCK).sentByUserId(this.outer.userPreview.getUserID()).build();
                Layer.getInstance().getClient().removePolicy(policy);
            } else {
                Policy policy = Policy.builder(Policy.PolicyType.BLOCK).sentByUserId(this.outer.userPreview.getUserID()).build();
                Layer.getInstance().getClient().removePolicy(policy);
                // The contact row already exists, so the last submitted query is searched again at
                // once and its callback redraws the result.
                this.outer.fragment.searchModule.searchID(this.outer.fragment.queryID);
            }
        } else {
            // When the client is not connected or still connecting, the block stays in place and
            // only a warning is shown; its OK button just closes it.
            AlertDialog alertWarning = (new AlertDialog.Builder(this.outer.fragment.getActivity())).setTitle(this.outer.fragment.getString(2131362066)).setMessage(this.outer.fragment.getString(2131362060)).setPositiveButton(this.outer.fragment.getString(2131361923), new NotConnectedOkListener(this)).create();
            alertWarning.show();
            // getButton(-1) is the positive button, which is available only after show(), so it is
            // coloured afterwards.
            alertWarning.getButton(-1).setTextColor(CHHColorManager.obtainColor(this.outer.fragment.getContext(), 5));
        }

        // Closes the confirmation dialog on both branches, after any warning has already been
        // shown.
        dialogInterface.dismiss();
    }
}
