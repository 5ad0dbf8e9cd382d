// Stand-in for Google Analytics' GoogleAnalytics entry point (f, as the app calls it): no
// analytics service is reachable here, so trackers only keep their hits in memory.
package com.google.android.gms.analytics;

import android.content.Context;

public class f {

    private static f instance;

    private f() {
    }

    /** getInstance(Context). */
    public static synchronized f a(Context context) {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    /** newTracker(propertyId). */
    public k a(String propertyId) {
        return new k(propertyId);
    }
}
