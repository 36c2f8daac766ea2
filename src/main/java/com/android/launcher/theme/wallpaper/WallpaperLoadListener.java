/*
 * Receives the result of the last image load in every mode: the local file, the theme's wallpaper,
 * or the online full-size image. On completion it records the disk-cache file so applyWallpaper
 * can copy it instead of re-encoding, hides the loading overlay, and checks storage. On failure it
 * shows a toast and hides the overlay, leaving the button and tap toggle disabled.
 */
package com.android.launcher.theme.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Handles the full-size load. Only this class re-enables the button and the tap
 * toggle.
 */
class WallpaperLoadListener implements ImageLoadingListener {
    final WallpaperChooseActivity activity;

    WallpaperLoadListener(WallpaperChooseActivity chooseActivity) {
        activity = chooseActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.showToast(R.string.load_wallpaper_fail);
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null cache file leaves cachedPath as it was, so applyWallpaper falls back to saving
        // the shown bitmap.
        File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
        if (file != null) {
            activity.cachedPath = file.getAbsolutePath();
        }
        activity.loadingLayout.setVisibility(View.GONE);
        // When storage is low the button stays disabled, so no save is attempted, but the tap
        // toggle is still enabled below.
        if (LauncherUtilities.isLowStorage()) {
            activity.showToast(R.string.memory_full);
        } else {
            activity.wallpaperButton.setEnabled(true);
        }
        activity.scrollWidget.setClickable(true);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
