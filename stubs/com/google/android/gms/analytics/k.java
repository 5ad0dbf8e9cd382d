// Stand-in for Google Analytics' Tracker (k, as the app calls it): records each hit it is sent,
// with the tracker's own parameters, in memory and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class k {

    private final Map<String, String> params = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    k(String propertyId) {
        params.put("&tid", propertyId);
    }

    /** set(key, value): sent with every later hit. */
    public synchronized void a(String key, String value) {
        params.put(key, value);
    }

    /** enableAdvertisingIdCollection(enabled): there is no advertising id to collect here. */
    public void a(boolean enabled) {
    }

    /** send(hit). */
    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(params);
        sent.putAll(hit);
        hits.add(sent);
    }

    /** The hits recorded so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(hits);
    }
}
