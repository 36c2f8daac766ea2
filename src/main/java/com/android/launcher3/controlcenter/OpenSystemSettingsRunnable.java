/*
 * Opens the device's main settings screen through the android.settings.SETTINGS action, using the
 * menu layout's context, after the control center has closed.
 */
package com.android.launcher3.controlcenter;

import android.content.Intent;

class OpenSystemSettingsRunnable implements Runnable {
	private final SystemSettingsClickListener parent;

    OpenSystemSettingsRunnable(SystemSettingsClickListener systemSettingsClickListener) {
    	parent = systemSettingsClickListener;
    }

    public void run() {
        parent.layout.context.startActivity(new Intent("android.settings.SETTINGS"));
    }
}
