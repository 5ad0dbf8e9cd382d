/*
 * Checks and requests one runtime permission through the support library, and lets DeviceDetails
 * test it before reading the device id. The permission name is rebuilt by decode from ENCODED on
 * each use. requestPermission acts at most once per loaded class: it returns if already granted,
 * shows a non-cancelable rationale dialog, or asks the system directly.
 */
package com.talbedor.sdk.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.talbedor.sdk.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PhoneStatePermission {

    // Encoded string data read by decode()
    private static final byte[] ENCODED = {66, 118, -55, 0, 12, -11, 13, -4, -7, -6, -55, 65, -12, 12, -6, -5, 9, -1, -11, 5,
            -2, -65, 35, -14, -5, 2, 26, -16, -9, 6, -2, -10, 25, -13, 0, -20, 18, -16};

    /**
     * Starts true and is flipped by the first requestPermission call, so every later call returns
     * at once, even from another activity or thread.
     */
    private static final AtomicBoolean askOnce = new AtomicBoolean(true);

    /**
     * Decodes a string from the encoded table.
     */
    private static String decode(short valueKey, byte offsetKey, int lengthKey) {
        // Produces lengthKey * 3 + 35 bytes: the first is valueKey * 2 + 97 and each later one
        // adds ENCODED[index] + 1. Every caller passes ENCODED[3] (0) and ENCODED[17] (-1), so
        // index starts at 3, the loop first reads entry 4, and the result is 35 bytes long.
        int length = lengthKey * 3 + 35;
        byte[] out = new byte[length];
        int value = valueKey * 2 + 97;
        int index = offsetKey + 4;
        int pos = 0;
        while (true) {
            out[pos++] = (byte) value;
            index++;
            if (pos == length) {
                break;
            }
            value = value + ENCODED[index] + 1;
        }
        return new String(out, 0);
    }

    public static void requestPermission(Activity activity) {

        if (!askOnce.getAndSet(false)) {
            return;
        }

        // Request code 0 identifies this request in the activity's permission-result callback.
        int PERMISSION_REQUEST_CODE = 0;

        if (ContextCompat.checkSelfPermission(activity, decode(ENCODED[3], ENCODED[17], ENCODED[3])
                .intern()) == PackageManager.PERMISSION_GRANTED) {
            return;  // No need to execute further will return;
        }

        // Display UI and wait for user interaction
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                decode(ENCODED[3], ENCODED[17], ENCODED[3])
                        .intern())) {

            // Reached only when the system reports the user declined before; the buttons hand
            // control to PermissionRequestListener or DismissDialogListener, and
            // setCancelable(false) keeps the dialog from being dismissed any other way.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.jet_8_permission_read_phone_state_rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new PermissionRequestListener(activity))
                    .setNegativeButton(android.R.string.no, new DismissDialogListener())
                    .show();

        } else {

            ActivityCompat.requestPermissions(activity, new String[]{decode(ENCODED[3], ENCODED[17], ENCODED[3])
                    .intern()}, PERMISSION_REQUEST_CODE);
        }
    }


    public static boolean hasPermission(Context context) {

        // Only reads the current grant and never prompts, so any Context works here, unlike
        // requestPermission, which needs an Activity.
        if (ActivityCompat.checkSelfPermission(context,
                decode(ENCODED[3], ENCODED[17], ENCODED[3]).intern()
                ) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;

    }

}
