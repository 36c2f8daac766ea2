/*
 * Wraps the Google Analytics library for the launcher. A lazily built singleton reads its tracking
 * id, log level, dry-run flag and dispatch period from app resources, then creates one shared
 * Tracker that sends events and screen views. Its one-time setup, run inside getInstance, also
 * registers PrefChangeListener so a preference can later switch analytics opt-out on and off.
 * installExceptionReporter sends uncaught exceptions to the same tracker, with
 * StatisticsExceptionParser building the report text.
 */
package com.android.launcher.statistics;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.android.launcher3.LauncherApplication;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherPrefs;

public class GAHelper {

    /**
     * Package-visible and static so PrefChangeListener can reach it; it is set once in
     * initTracker, so it stays null until the first getInstance call.
     */
    static GoogleAnalytics analytics;

    private static Tracker tracker;

    private Context context;

    /**
     * Replaced by the ga_trackingId string resource each time a GAHelper is constructed, before
     * initTracker reads it.
     */
    private static String trackingId="UA-00000000-0";

    private static GAHelper instance = null;

    private Resources resources = null;

    /** Held here, since the preferences keep their listeners only weakly. */
    private static PrefChangeListener prefChangeListener;

    public GAHelper(Context context){
        this.context = context;
        resources = context.getResources();
        trackingId = resources.getString(R.string.ga_trackingId);
    }

    /**
     * 接管系统未处理异常
     */
    public void installExceptionReporter(){
        // Uses the application-wide singleton, so the reporter always gets the one static tracker,
        // whatever context this helper holds.
        GAHelper helper=GAHelper.getInstance(LauncherApplication.getInstance());
        Tracker tracker = helper.getTracker();
        StatisticsExceptionParser parser = new StatisticsExceptionParser(LauncherApplication.getInstance());
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // If a reporter is already the default handler, only its parser is swapped, so calling
        // this twice does not wrap one reporter inside another.
        if (uncaughtExceptionHandler instanceof ExceptionReporter) {
            ExceptionReporter exceptionHandler = (ExceptionReporter) uncaughtExceptionHandler;
            exceptionHandler.setExceptionParser(parser);
        } else {
            // The previous default handler is passed in so that, after reporting, the exception
            // still reaches it.
            ExceptionReporter exceptionHandler =
                    new ExceptionReporter(tracker, GAServiceManager.getInstance(),
                            uncaughtExceptionHandler, this.context);
            exceptionHandler.setExceptionParser(parser);
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }
    }

    /**
     * Synchronized so two threads can't each build and set up a helper; the first caller's context
     * is the one kept.
     */
    public static synchronized GAHelper getInstance(Context context) {

        if (instance == null) {
            instance = new GAHelper(context);
            instance.initTracker();
        }
        return instance;
    }

    public Tracker getTracker(){
        return tracker;
    }

    private void initTracker() {

        if (analytics == null) {
            analytics = GoogleAnalytics.getInstance(context);
            // Matched case-insensitively, so "verbose", "INFO" or "error" pick that level, and any
            // other value, such as "DEBUG", leaves WARNING.
            String loglevel = resources.getString(R.string.ga_logLevel);
            Logger.LogLevel level = Logger.LogLevel.WARNING;
            if (loglevel.equalsIgnoreCase("VERBOSE")) {
                level = Logger.LogLevel.VERBOSE;
            } else
                if (loglevel.equalsIgnoreCase("INFO")) {
                level = Logger.LogLevel.INFO;
            } else
                    if (loglevel.equalsIgnoreCase("ERROR")) {
                level = Logger.LogLevel.ERROR;
            }
            analytics.getLogger().setLogLevel(level);
            boolean dry = resources.getBoolean(R.bool.ga_dryRun);
            analytics.setDryRun(dry);
            int dispatchPeriod =resources.getInteger(R.integer.ga_dispatchPeriod);
            GAServiceManager.getInstance().setLocalDispatchPeriod(dispatchPeriod);
            prefChangeListener = new PrefChangeListener(this);
            PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(prefChangeListener);
        }
        // The tracker is made once per process, so within a process the first-launch event can go
        // out at most once, however often getInstance is called.
        if (tracker == null){
            tracker = analytics.getTracker(trackingId);
            if(LauncherPrefs.isFirstLaunch()){
                tracker.send(MapBuilder.createEvent("桌面首次启动事件", "启动APP", null, null).set("&sc", "start").build());
            }
        }

    }
    public void sendEvent(String category,
                          String action,
                          String label,
                          long value) {
        tracker.send(MapBuilder.createEvent(category, action,label, Long.valueOf(value)).build());
    }

    public void sendScreen(String screenName) {
        // The screen name is set on the tracker itself, so it also sticks to later hits, not just
        // this app view.
        tracker.set("&cd", screenName);
        tracker.send(MapBuilder.createAppView().build());
    }
}
