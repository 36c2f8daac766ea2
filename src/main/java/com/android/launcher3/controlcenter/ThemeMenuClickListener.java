/*
 * A tap on the control center's theme entry: clears the update-theme flag, sends an analytics
 * event, then hands an OpenThemeManagerRunnable to the control center's close call. That runnable
 * receives this listener, through which it can reach layout.
 */
package com.android.launcher3.controlcenter;

import android.util.Log;
import android.view.View;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.LauncherApplication;
import com.dalnovex.launcher.util.LauncherPrefs;

/**
 * Opens the theme manager on page 0 as part of closing the control center.
 */
class ThemeMenuClickListener implements View.OnClickListener {
    final MenuLayout layout;

    ThemeMenuClickListener(MenuLayout menuLayout) {
        layout = menuLayout;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before any check, so it is reset even when the tap is later dropped.
        LauncherPrefs.setUpdateThemeFlag(false);
        GAHelper.getInstance(LauncherApplication.getInstance()).sendEvent("\u6309\u94ae\u70b9\u51fb\u4e8b\u4ef6",
                "\u63a7\u5236\u4e2d\u5fc3\u4e3b\u9898\u7f8e\u5316", "MY_WALLPAPER", 0L);
        ControlCenter cc = layout.getControlCenter();
        Log.d("MenuLayout",
                "THEME_IMAGE_CC_MENU_THEME onClick " + layout.getControlCenter());
        // Taps with no control center, or while it animates, are dropped rather than queued.
        if (cc != null && !cc.animating) {
            // The runnable is passed to close instead of being started here.
            cc.close(new OpenThemeManagerRunnable(this));
        }
    }

}
