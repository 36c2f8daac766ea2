/*
 * Stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
 * Maven Central package serves. Written from the launcher's calls only. It keeps the hits it is
 * given (Tracker.getHits()) and sends nothing.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

    private static GAServiceManager instance;

    private volatile int localDispatchPeriod = 1800;

    private GAServiceManager() {
    }

    public static synchronized GAServiceManager getInstance() {
        if (instance == null) {
            instance = new GAServiceManager();
        }
        return instance;
    }

    /** Seconds between dispatches in the real SDK; kept only, as nothing is dispatched. */
    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        this.localDispatchPeriod = dispatchPeriodInSeconds;
    }

    public int getLocalDispatchPeriod() {
        return localDispatchPeriod;
    }
}
