// Stand-in for the app updater's version checker (c_2, as the app calls it): no store to ask, so
// the latest version is the system property LATEST_VERSION_PROPERTY, or with none the installed one.
package com.github.a.a;

import android.content.Context;
import android.content.pm.PackageManager;

import com.github.a.a.a.a_2;
import com.github.a.a.b.b_2;

public class c_2 {

    public static final String LATEST_VERSION_PROPERTY = "fenranor.latestVersion";

    private final Context context;
    private f listener;

    public c_2(Context context) {
        this.context = context;
    }

    /** setUpdateFrom(source): only one source is known here. */
    public c_2 a(com.github.a.a.a.c_2 updateFrom) {
        return this;
    }

    /** withListener(listener). */
    public c_2 a(f listener) {
        this.listener = listener;
        return this;
    }

    /** start(): reports the latest version and whether it is newer than the installed one. */
    public void a() {
        String installed;
        try {
            installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            installed = null;
        }
        if (installed == null) {
            if (listener != null) {
                listener.onFailed(a_2.VERSION_NOT_FOUND);
            }
            return;
        }
        String latest = System.getProperty(LATEST_VERSION_PROPERTY);
        if (latest == null || latest.trim().isEmpty()) {
            latest = installed;
        }
        if (listener != null) {
            listener.onSuccess(new b_2(latest.trim()), compare(latest.trim(), installed) > 0);
        }
    }

    /** Compares dotted versions part by part as numbers: "1.10" is newer than "1.9". */
    static int compare(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? leadingNumber(a[i]) : 0;
            long y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
