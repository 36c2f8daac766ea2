/*
 * Background task that sets the drawable the splash draws as its background as the system
 * wallpaper, via WallpaperManager and the LauncherApplication instance. An IOException is only
 * printed.
 */
package com.android.launcher.splash;

import android.app.WallpaperManager;

import com.android.launcher3.LauncherApplication;
import com.niuplay.launcher.R;

import java.io.IOException;

class WallpaperRunnable implements Runnable {

    final SplashActivity activity;
    
    WallpaperRunnable(SplashActivity a){
        activity = a;
    }

    @Override
    public void run() {
        try {
            WallpaperManager
                  .getInstance(LauncherApplication.getInstance())
                          .setResource(R.drawable.launcher_theme_image_wallpaper);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
