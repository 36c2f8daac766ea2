/*
 * Stand-in for the HttpHandler of xUtils 2.x (com.lidroid.xutils), which no Maven Central
 * package serves: the handle of one running request, which can cancel it.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean cancelled;

    /** Stops the transfer at the next read; the callback then gets onCancelled(). */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
