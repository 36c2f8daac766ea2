/*
 * Writes the seek bar's brightness into system settings, then forces brightness mode to manual so
 * automatic brightness does not override the chosen level.
 */
package com.android.launcher3.controlcenter;

import android.provider.Settings;

class ApplyBrightnessRunnable implements Runnable {
	final BrightnessLayout layout;

	ApplyBrightnessRunnable(final BrightnessLayout brightnessLayout) {
		layout = brightnessLayout;
	}

	public void run() {
		// Without the settings permission (API 23+) the write would throw: it is asked for instead.
		if (!layout.canWriteSettings()) {
			return;
		}
        // The stored level is the progress offset by the minimum; for example, progress 100 with
        // minBrightness 30 writes 130.
        int level = layout.seekBar.getProgress() + layout.minBrightness;
        Settings.System.putInt(layout.context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS,level);
        // The mode is written after the level, so the new level is already in place when manual
        // mode takes effect.
        Settings.System.putInt(layout.context.getContentResolver(), 
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
}
