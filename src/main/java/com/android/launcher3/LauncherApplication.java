/*
 * onCreate publishes the instance, reads the system navigation bar height into two static fields,
 * then builds LauncherAppState and installs the analytics exception reporter, in that order.
 */
package com.android.launcher3;

import android.app.Application;
import android.content.res.Resources;

import com.android.launcher.statistics.GAHelper;

/**
 * The application: keeps the one instance that the rest of the app reaches through getInstance(),
 * creates LauncherAppState before anything reads the theme or download paths, and sets up the
 * analytics tracker (which sends the first-launch event) and its crash reporter.
 */
public class LauncherApplication extends Application {

	private static LauncherApplication instance;

	/** Height of the navigation bar, kept free below the folder overlay. */
	public static int bottomPadding;

	/** Height of the navigation bar, added to the display height for the full screen height. */
	public static int extraScreenHeight;

	public static LauncherApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance() is non-null for everything onCreate calls afterwards.
		instance = this;
		Resources res = getResources();
		// getIdentifier returns 0 when the platform defines no such dimen, so both heights then
		// fall back to 0 instead of failing the lookup.
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		bottomPadding = extraScreenHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
		LauncherAppState.setApplicationContext(this);
		GAHelper.getInstance(this).installExceptionReporter();
	}
}
