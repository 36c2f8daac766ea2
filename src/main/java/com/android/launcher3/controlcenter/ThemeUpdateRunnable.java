/*
 * Turns update-check results into parcelables for the menu layout. Each KeyValue is copied into a
 * new GroupClassParcelable at the same index, and the array goes to setThemeOrWallpaperHaveUpdate.
 */
package com.android.launcher3.controlcenter;

import com.android.launcher.proto.KeyValue;
import com.android.launcher.theme.parcelable.GroupClassParcelable;

class ThemeUpdateRunnable implements Runnable {
    private final KeyValue[] groupVersions;
	private final BeautyUpdateListener owner;

	ThemeUpdateRunnable(BeautyUpdateListener beautyUpdateListener,
			KeyValue[] groupVersion) {
		owner = beautyUpdateListener;
		groupVersions = groupVersion;
	}

	@Override
	public void run() {
		// A null or empty result makes no call; for example, zero groups leave the layout's update
		// state as it was.
		if (groupVersions != null && groupVersions.length > 0) {
			GroupClassParcelable[] groupClasses = new GroupClassParcelable[groupVersions.length];
			for (int i = 0; i < groupClasses.length; i++) {
				GroupClassParcelable groupClass = new GroupClassParcelable();
				groupClass.copyFrom(groupVersions[i]);
				groupClasses[i] = groupClass;
			}

			owner.layout.setThemeOrWallpaperHaveUpdate(groupClasses);
		}
	}
}
