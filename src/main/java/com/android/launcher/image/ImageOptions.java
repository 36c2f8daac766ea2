/*
 * Holds three option sets for the image loader, built alike at present; only DETAIL_OPTIONS is
 * final, so the other two can be replaced at run time.
 */
package com.android.launcher.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image loader's options for pictures from the server: cached in memory and on disk, decoded
 * as RGB_565, with no displayer of their own (the callers' listeners put the bitmaps in).
 */
public class ImageOptions {

    /**
     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha channel, so
     * a 1000×1000 picture takes about 2 MB.
     */
    public static final DisplayImageOptions DETAIL_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private ImageOptions() {
    }
}
