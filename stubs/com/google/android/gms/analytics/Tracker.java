// Stand-in for Google Analytics' Tracker: records each hit it is sent, with the tracker's own
// parameters, in memory and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String propertyId) {
        params.put("&tid", propertyId);
    }

    /** Sent with every later hit. */
    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    /** There is no advertising id to collect here. */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(params);
        sent.putAll(hit);
        hits.add(sent);
    }
}
