/*
 * Starts the LauncherSettings activity with an explicit intent built from the menu layout's
 * context; it runs as the beauty settings button's follow-up after the control center closes.
 */
package com.android.launcher3.controlcenter;

import android.content.Intent;

import com.android.launcher3.controlcenter.settings.LauncherSettings;

class OpenLauncherSettingsRunnable implements Runnable {
    final BeautySettingsClickListener parent;
    OpenLauncherSettingsRunnable(BeautySettingsClickListener beautySettingsClickListener) {
    	parent = beautySettingsClickListener;
    }
    public void run() {
        Intent intent = new Intent(parent.layout.context,LauncherSettings.class);
        parent.layout.context.startActivity(intent);
    }
}
