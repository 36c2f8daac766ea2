/*
 * Sets the system wallpaper from the bitmap shown in the scroll widget, on a worker thread so the
 * UI thread is not blocked. The widget's drawable must be a BitmapDrawable; an IOException is only
 * printed.
 */
package com.android.launcher.theme.wallpaper;

import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

class SetWallpaperThread extends Thread {
    final WallpaperChooseActivity activity;

    SetWallpaperThread(WallpaperChooseActivity chooseActivity) {
        activity = chooseActivity;
    }

    @Override
    public void run() {
        try {
            // The drawable is read when the thread runs, after setAsWallpaper has stopped the
            // scrolling.
            BitmapDrawable drawable = (BitmapDrawable) activity.scrollWidget.getDrawable();
            activity.wallpaperManager.setBitmap(drawable.getBitmap());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
