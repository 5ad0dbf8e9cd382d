package com.fenranor.mobile.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. When a permission is missing and the context is an Activity, it is
 * asked for; the answer reaches the Activity's onRequestPermissionsResult with the given code.
 */
public final class PermissionUtil {

    private static final int DEFAULT_REQUEST_CODE = 0;

    private PermissionUtil() {
    }

    public static boolean checkSelfPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(String permission, Context context) {
        return isPermissionGranted(new String[]{permission}, context, DEFAULT_REQUEST_CODE);
    }

    public static boolean isPermissionGranted(String permission, Context context, int requestCode) {
        return isPermissionGranted(new String[]{permission}, context, requestCode);
    }

    public static boolean isPermissionGranted(String[] permissions, Context context, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkSelfPermission(permission, context)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[missing.size()]),
                    requestCode);
        }
        return false;
    }

    public static boolean areAllPermissionResultsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
