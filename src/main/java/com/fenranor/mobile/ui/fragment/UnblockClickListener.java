/*
 * Shows a Yes/No dialog when the blocked user's result button is tapped. Yes goes to
 * ConfirmUnblockListener, which unblocks and searches again; No goes to KeepBlockListener, which
 * only closes the dialog.
 */
package com.fenranor.mobile.ui.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenranor.mobile.core.bean.UserPreview;
import com.fenranor.mobile.ui.view.CHHColorManager;

class UnblockClickListener implements View.OnClickListener {
    final InviteViaUserIdFragment fragment;
    final UserPreview userPreview;

    UnblockClickListener(InviteViaUserIdFragment fragment, UserPreview userPreview) {
        this.fragment = fragment;
        this.userPreview = userPreview;
    }

    @Override
    public void onClick(View view) {
        AlertDialog dialog = (new AlertDialog.Builder(this.fragment.getActivity())).setTitle(this.fragment.getString(2131362066)).setMessage(this.fragment.getString(2131362065)).setNegativeButton("No", new KeepBlockListener(this)).setPositiveButton("Yes", new ConfirmUnblockListener(this)).create();
        dialog.show();
        // Buttons -1 and -2 are the positive and negative buttons, which can be coloured only
        // after show().
        dialog.getButton(-1).setTextColor(CHHColorManager.obtainColor(this.fragment.getContext(), 5));
        dialog.getButton(-2).setTextColor(CHHColorManager.obtainColor(this.fragment.getContext(), 5));
    }
}
