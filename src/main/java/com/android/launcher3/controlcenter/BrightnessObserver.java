/*
 * On each change reported to this observer, asks the brightness layout to re-read the brightness;
 * Android delivers the callback on the given handler's thread.
 */
package com.android.launcher3.controlcenter;

import android.database.ContentObserver;
import android.os.Handler;

class BrightnessObserver extends ContentObserver {
	final BrightnessLayout layout;

	BrightnessObserver(final BrightnessLayout brightnessLayout, final Handler handler) {
			super(handler);
			layout = brightnessLayout;

		}
	public void onChange(boolean paramBoolean) {
			layout.refreshBrightness();
	}

    
}
