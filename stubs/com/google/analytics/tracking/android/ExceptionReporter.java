/*
 * Stand-in for the Google Analytics v3 SDK (com.google.analytics.tracking.android), which no
 * Maven Central package serves. Written from the launcher's calls only. It keeps the hits it is
 * given (Tracker.getHits()) and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private ExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
            Thread.UncaughtExceptionHandler originalHandler, Context context) {
        // serviceManager and context go unused. The real reporter dispatches stored hits through
        // the manager before handing on the exception, and it starts with a
        // StandardExceptionParser rather than none.
        this.tracker = tracker;
        this.originalHandler = originalHandler;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    public ExceptionParser getExceptionParser() {
        return exceptionParser;
    }

    /**
     * Keeps a fatal exception hit, then hands the exception to the handler it replaced, or prints it
     * when there was none.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String description = exceptionParser != null
                ? exceptionParser.getDescription(thread == null ? null : thread.getName(), throwable)
                : String.valueOf(throwable);
        if (tracker != null) {
            tracker.send(MapBuilder.createException(description, Boolean.TRUE).build());
        }
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        } else {
            // No handler before this one (a plain JVM): print it, as the JVM does by default.
            System.err.print("Exception in thread \"" + (thread == null ? null : thread.getName()) + "\" ");
            throwable.printStackTrace(System.err);
        }
    }
}
