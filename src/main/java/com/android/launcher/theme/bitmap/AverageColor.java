/*
 * Averages a bitmap's red, green and blue channels over pixels sampled on a grid, and returns the
 * result as one color. The inherited getResult passes the stored bitmap to process, which
 * delegates to computeAverageColor.
 */
package com.android.launcher.theme.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 计算图片的平均色
 * 
 */
public class AverageColor extends BitmapProcessor<Integer> {

    public AverageColor(Bitmap lBitmap) {
        super(lBitmap);
    }

    public static final String TAG = AverageColor.class.getSimpleName();

    @Override
    protected Integer process(Bitmap bitmap) {
        return computeAverageColor(bitmap);
    }

    /**
     * Returns opaque RGB; a null or empty bitmap gives 0.
     */
    protected Integer computeAverageColor(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        int redBucket = 0;
        int greenBucket = 0;
        int blueBucket = 0;
        int sampleCount = 0;

        int y, h = bitmap.getHeight();
        int x, w = bitmap.getWidth();
        // 每隔3个像素取样一次
        for (x = 0; x < w; x = x + 3) {
            // For a 7×7 bitmap, x and y each take 0, 3 and 6, giving 9 samples.
            for (y = 0; y < h; y = y + 3) {
                // Alpha is ignored, so fully transparent pixels weigh the same as opaque ones.
                int color = bitmap.getPixel(x, y);
                redBucket += Color.red(color);
                greenBucket += Color.green(color);
                blueBucket += Color.blue(color);
                sampleCount++;
            }
        }
        // Reached when width or height is zero, since neither loop body then runs.
        if (sampleCount == 0) {
            return 0;
        }

        // Integer division truncates, e.g. red sums 35 over 2 samples give 17.
        return Color.rgb((redBucket / sampleCount),
                (greenBucket / sampleCount), (blueBucket / sampleCount));
    }
}
