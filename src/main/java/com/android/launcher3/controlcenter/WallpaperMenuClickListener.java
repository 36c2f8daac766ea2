/*
 * Handles the wallpaper menu button. It clears the stored wallpaper-update flag, reports a click
 * event, and closes the control center with OpenThemeWallpaperPageRunnable queued to run
 * afterwards.
 */
package com.android.launcher3.controlcenter;

import android.util.Log;
import android.view.View;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.LauncherApplication;
import com.dalnovex.launcher.util.LauncherPrefs;

/**
 * Same flow as ThemeMenuClickListener, but it clears the wallpaper flag and the theme manager
 * opens on page 1.
 */
class WallpaperMenuClickListener implements View.OnClickListener {
    final MenuLayout layout;

    WallpaperMenuClickListener(MenuLayout menuLayout) {
        layout = menuLayout;
    }
    @Override
    public void onClick(View v) {
        // The flag is cleared before the animating check, so it is reset even when the click is
        // otherwise ignored.
        LauncherPrefs.setUpdateWallpaperFlag(false);
        GAHelper.getInstance(LauncherApplication.getInstance()).sendEvent("\u6309\u94ae\u70b9\u51fb\u4e8b\u4ef6",
                "\u63a7\u5236\u4e2d\u5fc3\u66f4\u6362\u58c1\u7eb8", "MY_WALLPAPER", 0L);
        ControlCenter cc = layout.getControlCenter();
        Log.d("MenuLayout", "THEME_IMAGE_CC_MENU_SYSTEM_SETTINGS onClick " + layout.getControlCenter());
        if (cc != null && !cc.animating) {
            cc.close(new OpenThemeWallpaperPageRunnable(this));
        }
    }
}
