/*
 * Returns the Launcher held by Launcher.getInstance(), adding no state of its own.
 */
package com.android.launcher3;

/**
 * Reaches the running Launcher from the cell layouts.
 */
public class LauncherAccess {

	public static Launcher getLauncher() {
		return Launcher.getInstance();
	}
}
