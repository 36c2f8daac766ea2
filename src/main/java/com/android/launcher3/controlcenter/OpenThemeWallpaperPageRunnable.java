/*
 * Opens ThemeManagerActivity with the device info and fragment page 1, as the wallpaper button's
 * follow-up once the control center has closed.
 */
package com.android.launcher3.controlcenter;

import android.content.Intent;
import android.os.Bundle;

import com.android.launcher.net.DeviceInfo;
import com.android.launcher.theme.manage.ThemeManagerActivity;

class OpenThemeWallpaperPageRunnable implements Runnable {
    final WallpaperMenuClickListener parent;
    OpenThemeWallpaperPageRunnable(WallpaperMenuClickListener parent) {
    	this.parent = parent;
    }
    public void run() {
        Intent intent = new Intent(parent.layout.context,ThemeManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_device_info",DeviceInfo.get());
        // Page 1 here, where OpenThemeManagerRunnable passes 0 under the same key.
        bundle.putInt("key_show_fragment_page", 1);
        intent.putExtras(bundle);
        parent.layout.context.startActivity(intent);
    }
}
