/*
 * Handler that LauncherToast schedules to show the status bar again once an immersive toast's
 * delay runs out.
 */
package com.dalnovex.launcher.ui;

import android.os.Handler;
import android.os.Message;

class HideToastHandler extends Handler {
    final LauncherToast owner;

    HideToastHandler(LauncherToast owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.setImmersive(false);
    }
}
