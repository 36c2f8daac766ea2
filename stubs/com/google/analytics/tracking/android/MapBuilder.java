/*
 * Stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
 * Maven Central package serves. Written from the launcher's calls only. It keeps the hits it is
 * given (Tracker.getHits()) and sends nothing.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> map = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label).set("&ev", value == null ? null : Long.toString(value));
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder().set("&t", "exception").set("&exd", description)
                .set("&exf", fatal == null ? null : (fatal ? "1" : "0"));
    }

    /** A null value leaves the key out. */
    public MapBuilder set(String key, String value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
