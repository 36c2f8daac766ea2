/*
 * Stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
 * Maven Central package serves. Written from the launcher's calls only. It keeps the hits it is
 * given (Tracker.getHits()) and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

    private static EasyTracker instance;

    private EasyTracker(Context context) {
        super(trackingId(context), GoogleAnalytics.getInstance(context));
    }

    /** The tracking id is the string resource ga_trackingId, as the real SDK reads it. */
    private static String trackingId(Context context) {
        int id = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Keeps an app view hit named after the activity class. */
    public void activityStart(Activity activity) {
        set("&cd", activity.getClass().getCanonicalName());
        // This stub sends the app view on every call; the real EasyTracker sends it only when its
        // resources turn on automatic activity tracking.
        send(MapBuilder.createAppView().build());
    }

    /** Nothing to do: the real SDK ends the session here, and this stand-in has none. */
    public void activityStop(Activity activity) {
    }
}
