/*
 * Links the two image loads for an online wallpaper. Once the low-resolution thumbnail finishes or
 * fails, it starts loading the full-size image into the same scroll widget, with wallpaperListener
 * handling the result. A cancelled thumbnail load starts nothing.
 */
package com.android.launcher.theme.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbnailLoadListener implements ImageLoadingListener {
    final WallpaperChooseActivity activity;

    ThumbnailLoadListener(WallpaperChooseActivity chooseActivity)
    {
        activity = chooseActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        // Even when the thumbnail fails, the full image is still requested, so a missing thumbnail
        // does not block the preview.
        ImageLoader.getInstance().displayImage(activity.wallpaperUrl, activity.scrollWidget, activity.displayOptions, activity.wallpaperListener);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
        // The full image replaces the thumbnail in the widget when it arrives.
        ImageLoader.getInstance().displayImage(activity.wallpaperUrl, activity.scrollWidget, activity.displayOptions, activity.wallpaperListener);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }
}
