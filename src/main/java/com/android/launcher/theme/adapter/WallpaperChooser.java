package com.android.launcher.theme.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * WallpaperChooseActivity (com.android.launcher.theme.wallpaper) by its class name, so that the
 * online lists build without it: the intent that starts it, with the preview handed over in its
 * static sharedBitmap.
 */
final class WallpaperChooser {
    private static final String TAG = WallpaperChooser.class.getName();
    static final String CLASS_NAME = "com.android.launcher.theme.wallpaper.WallpaperChooseActivity";

    private WallpaperChooser() {
    }

    static Intent intent(Context context, Bitmap preview) {
        try {
            Class.forName(CLASS_NAME).getField("sharedBitmap").set(null, preview);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no wallpaper chooser", e);
        }
        return new Intent().setClassName(context, CLASS_NAME);
    }
}
