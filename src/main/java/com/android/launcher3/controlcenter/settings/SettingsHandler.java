/*
 * Holds the settings activity only weakly, so queued work does not keep it alive; handleMessage
 * only logs once it is collected.
 */
package com.android.launcher3.controlcenter.settings;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class SettingsHandler extends Handler{
	
    WeakReference<LauncherSettings> settingsRef;
	
	SettingsHandler(LauncherSettings settings){
		settingsRef = new WeakReference<LauncherSettings>(settings);
	}

	@Override
	public void handleMessage(Message msg) {
		// Posted Runnables such as UpdateCheckTask bypass handleMessage.
		LauncherSettings launcherSettingsActivity = settingsRef.get();
		if (null == launcherSettingsActivity) {
			Log.d(LauncherSettings.TAG, "handleMessage  null == launcherSettingsActivity ");
		}
	};

}
