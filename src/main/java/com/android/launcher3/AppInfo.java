/*
 * Extends ItemInfo with a launch intent and an icon bitmap. getComponent yields the intent's
 * component, or null when no intent is set.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app on the home screen, in a folder or in the search list: its launch intent and icon.
 */
public class AppInfo extends ItemInfo {

	public Intent intent;
	public Bitmap iconBitmap;

	public ComponentName getComponent() {
		return intent != null ? intent.getComponent() : null;
	}
}
