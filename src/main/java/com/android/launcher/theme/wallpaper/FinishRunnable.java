/*
 * Closes the activity when run; setAsWallpaper posts it 500 ms after starting the wallpaper
 * thread.
 */
package com.android.launcher.theme.wallpaper;

class FinishRunnable implements Runnable {
    final WallpaperChooseActivity activity;

    FinishRunnable(WallpaperChooseActivity chooseActivity) {
        activity = chooseActivity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
