/*
 * Handles the "No" button of the unblock dialog by dismissing it, leaving the block and the shown
 * result unchanged.
 */
package com.fenranor.mobile.ui.fragment;

import android.content.DialogInterface;

class KeepBlockListener implements DialogInterface.OnClickListener {
    final UnblockClickListener outer;

    KeepBlockListener(UnblockClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
