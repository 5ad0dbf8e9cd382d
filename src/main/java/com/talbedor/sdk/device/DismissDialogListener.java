/*
 * Dialog click handler that closes the dialog it is attached to, whichever button was pressed.
 */
package com.talbedor.sdk.device;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
