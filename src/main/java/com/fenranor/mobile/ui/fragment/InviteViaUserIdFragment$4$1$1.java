package com.fenranor.mobile.ui.fragment;

import android.content.DialogInterface;

/**
 * OK button of the not-connected warning; it only closes the dialog.
 */
class InviteViaUserIdFragment$4$1$1 implements DialogInterface.OnClickListener {
    final InviteViaUserIdFragment$4$1 outer;

    InviteViaUserIdFragment$4$1$1(InviteViaUserIdFragment$4$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
