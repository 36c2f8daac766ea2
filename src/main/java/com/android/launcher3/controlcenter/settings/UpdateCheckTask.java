/*
 * Runs an update check through the shared UpdateChecker with the settings activity;
 * LauncherSettings posts it on a click.
 */
package com.android.launcher3.controlcenter.settings;

import com.android.launcher.download.update.UpdateChecker;

class UpdateCheckTask implements Runnable{
	
	final LauncherSettings settings;
	
	UpdateCheckTask(LauncherSettings settings){
		this.settings = settings;
	}
	
	@Override
	public void run() {
        UpdateChecker.getInstance().checkUpdate(true, settings);
	}
}
