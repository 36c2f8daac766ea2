package com.android.launcher.download.install;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The launcher's own APK: its version for the settings screen. (The self-update issue adds the
 * installing.)
 */
public class ApkInstaller {

	/** The version name of the running app, or null when it cannot be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
