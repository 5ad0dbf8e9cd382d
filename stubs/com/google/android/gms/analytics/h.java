// Stand-in for Google Analytics' HitBuilders.EventBuilder (h, as the app calls it): builds an
// event hit as a plain parameter map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class h {

    private final Map<String, String> hit = new HashMap<String, String>();

    public h() {
        hit.put("&t", "event");
    }

    /** setCategory. */
    public h a(String category) {
        hit.put("&ec", category);
        return this;
    }

    /** setAction. */
    public h b(String action) {
        hit.put("&ea", action);
        return this;
    }

    /** setLabel. */
    public h c(String label) {
        hit.put("&el", label);
        return this;
    }

    /** setValue. */
    public h a(long value) {
        hit.put("&ev", Long.toString(value));
        return this;
    }

    /** build(). */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
