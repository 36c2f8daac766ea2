/*
 * A shared five-thread pool that HttpUploadTask submits to. getInstance creates it lazily on first
 * call.
 */
package com.android.launcher.net;

public class DefaultThreadPool extends ThreadPool {

    private static ThreadPool instance = null;

    private DefaultThreadPool(int count) {
        super(count);
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            instance = new DefaultThreadPool(5);
        }
        return instance;
    }

}
