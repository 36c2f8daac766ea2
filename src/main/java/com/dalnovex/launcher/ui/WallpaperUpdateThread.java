/*
 * Worker that refreshes the blurred wallpaper, then checks the new bitmap with
 * ThemeColors.updateWallpaperCrc. When that returns true, it applies colors taken from the bitmap
 * to the launcher; otherwise it reapplies the saved control-center background color. Any exception
 * is caught and printed, which ends the thread.
 */
package com.dalnovex.launcher.ui;

import com.dalnovex.launcher.util.LauncherPrefs;
import com.dalnovex.launcher.util.ThemeColors;

/**
 * 模糊壁纸的线程
 */
class WallpaperUpdateThread extends Thread {
    final BlurManager manager;

    WallpaperUpdateThread(BlurManager blurManager) {
        manager = blurManager;

    }

    @Override
    public void run() {
        try {
            /// 模糊生成模糊的壁纸
            manager.refreshBlurredWallpaper();
            if (ThemeColors.updateWallpaperCrc(BlurManager.instance.blurBitmap)) {
                ThemeColors.applyWallpaperColors(BlurManager.instance.launcher, BlurManager.instance.blurBitmap);
            } else {
                int bgColor = LauncherPrefs.getControlCenterBgColor();
                BlurManager.instance.launcher.applyControlCenterBgColor(bgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
