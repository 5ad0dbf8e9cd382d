/*
 * Dialog click handler that asks Android for one runtime permission on behalf of the activity
 * given to its constructor. Each click rebuilds the permission name from lookupBytes and passes it
 * to ActivityCompat.requestPermissions with request code 0. That code is what the activity's
 * permission result callback receives.
 */
package com.talbedor.sdk.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestListener implements DialogInterface.OnClickListener {
  private static final byte[] lookupBytes = {71, -30, 103, -32, -12, 11, -13, 4, 7, 6, 55, -65,
      12, -12, 6, 5, -9, 1, 11, -5, 2, 65, -35, 14, 5, -2, -26, 16, 9, -6, 2, 10, -25, 13, 0, 20,
      -18, 16};

  private Activity activity;

  PermissionRequestListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Activity activity = this.activity;
    String[] permissions = new String[1];
    byte seed = lookupBytes[34];
    byte offset = (byte) -lookupBytes[17];
    int length = seed * 4 + 35;
    byte[] bytes = lookupBytes;
    byte[] result = new byte[length];
    int last = length - 1;
    int keyChar = seed * 4 + 97;
    int charIndex = offset + 4;
    int i = 0;
    // Rebuilds the obfuscated string from the lookup table.
    while (true) {
      charIndex++;
      result[i] = (byte) keyChar;
      // The request is made only after the final character is written, so each click issues
      // exactly one request and then returns.
      if (i == last) {
        permissions[0] = new String(result, 0).intern();
        ActivityCompat.requestPermissions(activity, permissions, 0);
        return;
      }
      i++;
      keyChar = keyChar - bytes[charIndex] + 1;
    }
  }
}
