/*
 * Queues runnables to run one after another on a single background thread that starts when the
 * class loads.
 */
package com.dalnovex.launcher.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundWorker {
	private static Looper looper = null;
	/**
	 * Declared after looper, so looper's null initializer runs first and getLooper then sets it.
	 */
	private static Handler handler = new Handler(getLooper());

	public static Looper getLooper() {
		if (looper == null) {
			HandlerThread ht = new HandlerThread("csgamecenterThreadtask");
			ht.start();
			looper = ht.getLooper();
		}
		return looper;
	}

	public static void post(Runnable runnable) {
		if (runnable != null) {
			handler.post(runnable);
		}
	}
}
