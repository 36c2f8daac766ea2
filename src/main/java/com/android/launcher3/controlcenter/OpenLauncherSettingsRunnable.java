package com.android.launcher3.controlcenter;

import android.content.Intent;

/**
 * Starts LauncherSettings from the menu layout's context. It is passed to close as its follow-up.
 */
class OpenLauncherSettingsRunnable implements Runnable {
    final BeautySettingsClickListener parent;
    OpenLauncherSettingsRunnable(BeautySettingsClickListener beautySettingsClickListener) {
    	parent = beautySettingsClickListener;
    }
    public void run() {
        // Named, not linked: LauncherSettings compiles only with the update checker and the
        // default-launcher dialog (the self-update and dialog issues).
        Intent intent = new Intent().setClassName(parent.layout.context, "com.android.launcher3.controlcenter.settings.LauncherSettings");
        parent.layout.context.startActivity(intent);
    }
}
