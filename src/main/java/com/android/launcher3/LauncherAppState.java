/*
 * Holds one instance, which setApplicationContext creates; getInstance returns null until that
 * call, and each later call replaces the instance with a new icon cache and device profile.
 */
package com.android.launcher3;

import android.content.Context;

import com.android.launcher3.db.DBHelper;

/**
 * Process-wide state of the launcher: the preferences name, the icon cache, the device profile with
 * the grid specs, and the launcher provider (DBHelper, so that every item id comes from its one
 * counter).
 */
public class LauncherAppState {

	private static final String PREFS_NAME = "com.niuplay.launcher.prefs";

	private static Context context;
	private static LauncherAppState instance;

	private final IconCache iconCache;
	private final DeviceProfile deviceProfile;

	private LauncherAppState() {
		iconCache = new IconCache(context);
		deviceProfile = new DeviceProfile();
	}

	static void setApplicationContext(Context appContext) {
		// Assigned before construction because the constructor passes this static context to
		// IconCache.
		context = appContext;
		instance = new LauncherAppState();
	}

	public static LauncherAppState getInstance() {
		return instance;
	}

	public static String getPrefsName() {
		return PREFS_NAME;
	}

	public Context getContext() {
		return context;
	}

	public IconCache getIconCache() {
		return iconCache;
	}

	public DeviceProfile getDeviceProfile() {
		return deviceProfile;
	}

	/**
	 * Looked up through DBHelper.getInstance on every call rather than stored in a field.
	 */
	public DBHelper getLauncherProvider() {
		return DBHelper.getInstance(context);
	}
}
