/*
 * Stand-in for the LogUtils class of xUtils 2.x (com.lidroid.xutils), which no Maven Central
 * package serves. Only the member the launcher calls: a debug log.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
