/*
 * Singleton wrapper for system toasts that also has an immersive mode. setImmersive(true) hides
 * the status bar on the launcher's drag layer and posts a delayed message to HideToastHandler,
 * which calls setImmersive(false) to bring the bar back. The delay is hideDelay plus
 * displayDuration, which setDuration sets. The toasts themselves are always shown as LENGTH_SHORT
 * whatever the duration.
 */
package com.dalnovex.launcher.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.android.launcher3.Launcher;

public class LauncherToast {
    private long hideDelay = 500L;
    private static LauncherToast instance = null;
    private int displayDuration = 1000;
    private final Handler handler;

    private android.app.Dialog launcherDialog;

    private LauncherToast() {
        handler = new HideToastHandler(this);
    }

    public static LauncherToast getInstance() {
        if (instance == null) {
            instance = new LauncherToast();
        }
        return instance;
    }

    /**
     * LENGTH_LONG and LENGTH_SHORT (1 and 0) map to 2000 and 1000 ms, and any other value is taken
     * as milliseconds. So LENGTH_LONG gives a status-bar restore delay of 500 + 2000 = 2500 ms.
     */
    public void setDuration(int duration) {
        if (duration == Toast.LENGTH_LONG) {
            this.displayDuration = 2000;
        } else if (duration == Toast.LENGTH_SHORT) {
            this.displayDuration = 1000;
        } else {
            this.displayDuration = duration;
        }
    }

    public void show(Context context, int resId) {
        String textStr = context.getResources().getString(resId);
        show(context, textStr);
    }

    /**
     * Toasts with the given context, so the text shows even when no Launcher is running.
     */
    public void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


    public void show(String text) {
        // Takes its context from Launcher.getInstance(), so it needs a running Launcher.
        Toast.makeText(Launcher.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    void setImmersive(boolean immersive) {
        if (immersive) {
            //隐藏状态栏，提示显示结束后再延时恢复
            Launcher.getInstance().getDragLayer().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            handler.sendEmptyMessageDelayed(0, hideDelay + displayDuration);
        } else {
            Launcher.getInstance().getDragLayer().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }


    public void dismiss() {
        if (launcherDialog != null) {
            launcherDialog.dismiss();
            launcherDialog = null;
        }
    }


}
