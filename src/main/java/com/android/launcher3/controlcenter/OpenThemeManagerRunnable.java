/*
 * Opens ThemeManagerActivity on fragment page 0, passing the device info string under
 * key_device_info. It is the theme button's follow-up action; OpenThemeWallpaperPageRunnable
 * differs only by asking for page 1.
 */
package com.android.launcher3.controlcenter;

import android.content.Intent;
import android.os.Bundle;

import com.android.launcher.net.DeviceInfo;
import com.android.launcher.theme.manage.ThemeManagerActivity;

class OpenThemeManagerRunnable implements Runnable {
    final ThemeMenuClickListener parent;
    OpenThemeManagerRunnable(ThemeMenuClickListener themeMenuClickListener) {
        parent = themeMenuClickListener;
    }
    public void run() {
        Intent intent = new Intent(parent.layout.context, ThemeManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_device_info", DeviceInfo.get());
        // The two bundle keys are read by ThemeManagerActivity; the page index picks which
        // fragment it shows first.
        bundle.putInt("key_show_fragment_page", 0);
        intent.putExtras(bundle);
        parent.layout.context.startActivity(intent);
    }
}
