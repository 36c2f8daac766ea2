/*
 * Uses reflection to clear static state in a fixed list of classes, so each test starts without
 * objects left over from the previous one. Only non-final static fields are touched. Long fields
 * go to -1, and fields typed as their own class or as a Context are set to null; every other
 * static keeps its value. Tests call reset first in setUp, before the new application or activity
 * is used.
 */
package com.android.launcher3;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric gives each test a new application but keeps static fields: this forgets the
 * singletons (and the contexts and id counters) that hold the previous test's context or database.
 */
public final class TestStatics {

	/**
	 * Every name must load with Class.forName, or reset throws AssertionError.
	 */
	private static final String[] SINGLETONS = {
			"com.android.launcher3.db.DBHelper",
			"com.android.launcher3.sort.SortLogic",
			"com.android.launcher3.autoload.AutoWorkspaceLoader",
			"com.android.launcher.theme.ThemeIconResolver",
			"com.android.launcher.theme.ThemeManager",
			"com.android.launcher.theme.LocalThemes",
			"com.android.launcher.statistics.GAHelper",
			"com.dalnovex.launcher.ui.BlurManager",
			"com.dalnovex.launcher.ui.BlurHelper",
			"com.dalnovex.launcher.ui.LauncherToast",
			"com.dalnovex.launcher.util.LauncherUtilities",
			"com.android.launcher.download.ApkDownloadManager",
			"com.android.launcher.download.DownloadTaskManager",
			"com.android.launcher.download.update.UpdateChecker",
			"com.android.launcher.net.request.UpdateDownloadController",
			"com.google.analytics.tracking.android.GoogleAnalytics",
			"com.google.analytics.tracking.android.EasyTracker",
	};

	private TestStatics() {
	}

	public static void reset() {
		for (String name : SINGLETONS) {
			try {
				for (Field field : Class.forName(name).getDeclaredFields()) {
					int mod = field.getModifiers();
					// Final statics are skipped because reflection does not set them.
					if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
						continue;
					}
					field.setAccessible(true);
					Class<?> type = field.getType();
					if (type == long.class) {
						// A long static restarts at -1, whatever it held before.
						field.setLong(null, -1);
					} else if (type == field.getDeclaringClass() || android.content.Context.class.isAssignableFrom(type)) {
						// A field typed as its own declaring class is the class's held instance.
						// Both it and any held Context end up null.
						field.set(null, null);
					}
				}
			} catch (ReflectiveOperationException e) {
				// A missing class or refused access fails the test at once.
				throw new AssertionError(e);
			}
		}
	}
}
