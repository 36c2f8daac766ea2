/*
 * A broadcast receiver bound to one BlurManager. On ACTION_WALLPAPER_CHANGED it starts a new
 * WallpaperUpdateThread for that manager and returns at once, and it ignores any other action.
 * Each broadcast starts its own thread, so quick changes can overlap.
 */
package com.dalnovex.launcher.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a new wallpaper, blurs it again and derives the launcher's colours from it, off the main
 * thread.
 */
class WallpaperChangeReceiver extends BroadcastReceiver {
    private final BlurManager manager;

    WallpaperChangeReceiver(BlurManager blurManager) {
        manager = blurManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {
            new WallpaperUpdateThread(manager).start();
        }
    }
}
