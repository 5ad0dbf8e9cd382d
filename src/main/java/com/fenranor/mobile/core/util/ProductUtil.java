package com.fenranor.mobile.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Tells whether this app came with the device's system image.
 */
public class ProductUtil {

    private final Context context;

    public ProductUtil(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public boolean hasProductPreInstalled() {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null
                && (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }
}
