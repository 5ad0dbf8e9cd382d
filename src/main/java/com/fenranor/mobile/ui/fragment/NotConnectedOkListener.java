/*
 * Closes the not-connected warning shown by ConfirmUnblockListener when OK is pressed; nothing is
 * retried.
 */
package com.fenranor.mobile.ui.fragment;

import android.content.DialogInterface;

class NotConnectedOkListener implements DialogInterface.OnClickListener {
    final ConfirmUnblockListener outer;

    NotConnectedOkListener(ConfirmUnblockListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
