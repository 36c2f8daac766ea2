/*
 * Stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
 * Maven Central package serves. Written from the launcher's calls only. It keeps the hits it is
 * given (Tracker.getHits()) and sends nothing.
 */
package com.google.analytics.tracking.android;

public interface ExceptionParser {

    String getDescription(String threadName, Throwable throwable);
}
