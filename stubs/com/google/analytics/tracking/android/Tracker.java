/*
 * Stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
 * Maven Central package serves. Written from the launcher's calls only. It keeps the hits it is
 * given (Tracker.getHits()) and sends nothing.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId, GoogleAnalytics analytics) {
        this.trackingId = trackingId;
        this.analytics = analytics;
    }

    /** A value that every later hit carries, such as "&cd" (screen name). */
    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    /**
     * Keeps the hit, on top of the values given to set() and "&tid". Dropped while the app is
     * opted out.
     */
    public synchronized void send(Map<String, String> hit) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> kept = new HashMap<String, String>(params);
        if (trackingId != null) {
            kept.put("&tid", trackingId);
        }
        kept.putAll(hit);
        hits.add(Collections.unmodifiableMap(kept));
    }

    /** The hits kept so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(hits);
    }
}
