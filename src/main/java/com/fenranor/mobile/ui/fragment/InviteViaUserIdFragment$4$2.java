package com.fenranor.mobile.ui.fragment;

import android.content.DialogInterface;

/**
 * "No" button of the unblock dialog. It closes the dialog and leaves the block in place.
 */
class InviteViaUserIdFragment$4$2 implements DialogInterface.OnClickListener {
    final InviteViaUserIdFragment$4 outer;

    InviteViaUserIdFragment$4$2(InviteViaUserIdFragment$4 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
