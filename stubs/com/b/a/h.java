// Stand-in for the Crashlytics kit (h, as the app calls it: logException(Throwable)): no crash
// reporting service is reachable here, so reported exceptions only go to the log.
package com.b.a;

import android.util.Log;

public class h {

    private static final String TAG = "Crashlytics";

    /** logException(throwable). */
    public static void a(Throwable throwable) {
        Log.w(TAG, "Reported exception", throwable);
    }
}
