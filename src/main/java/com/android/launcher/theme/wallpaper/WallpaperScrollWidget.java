/*
 * An ImageView that draws a half-width slice of its bitmap stretched over the whole view, and pans
 * that slice with device tilt. onSensorChanged turns the x acceleration into a direction and
 * speed. Each onDraw calls updateOffset, which moves the slice by the speed, clamps it inside the
 * bitmap, and keeps redrawing while the speed is non-zero. When the device is level the speed
 * drops by one per frame, so the pan coasts to a stop.
 */
package com.android.launcher.theme.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WallpaperScrollWidget extends ImageView implements SensorEventListener {
    /**
     * Left edge of the slice as a fraction of bitmap width. 0.25 centers the half-width slice, and
     * the range 0 to 0.5 keeps it inside the bitmap.
     */
    private float offset = 0.25f;
    /**
     * Signed speed, 100 per m/s² of x acceleration; positive values move the slice toward the
     * bitmap's right edge.
     */
    private int scrollSpeed = 0;

    private ScrollDirection direction = ScrollDirection.HORIZONTAL;

    // Rects reused on every draw
    private Rect sourceRect;
    /**
     * Covers the whole measured view and is refreshed in onMeasure, so the slice always fills the
     * widget.
     */
    private Rect destRect = new Rect();
    /**
     * The last bitmap size is kept to detect a newly set bitmap of a different size.
     */
    private int bitmapHeight;
    private int bitmapWidth;
    private Bitmap bitmap;

    public WallpaperScrollWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WallpaperScrollWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperScrollWidget(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The slice is scaled into this full-view rectangle, whatever the ImageView scale type is.
        destRect.top = 0;
        destRect.bottom = getMeasuredHeight();
        destRect.left = 0;
        destRect.right = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The normal ImageView drawing happens first, and the slice is painted over it.
        super.onDraw(canvas);
        // The offset advances once per drawn frame, so the pan speed follows the frame rate.
        updateOffset();

        if (getDrawable() != null) {
            // This assumes the drawable is a BitmapDrawable.
            bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            if (bitmap != null) {
                // Recreate the source rect when the bitmap size changes
                if (sourceRect == null || bitmapHeight != bitmap.getHeight() || bitmapWidth != bitmap.getWidth()) {
                    // Starts with the middle half; for a bitmap 1080 wide that is x from 270 to
                    // 810.
                    this.sourceRect = new Rect(bitmap.getWidth() / 4, 0, bitmap.getWidth() * 3 / 4, bitmap.getHeight());
                    bitmapHeight = bitmap.getHeight();
                    bitmapWidth = bitmap.getWidth();
                }
                canvas.drawBitmap(bitmap, sourceRect, destRect, null);
            }
        }

        // Frames keep being requested while moving. Once the speed reaches zero, drawing stops
        // until a sensor event posts an invalidate.
        if (scrollSpeed != 0)
            invalidate();
    }

    public void updateOffset() {
        // While tilted, the speed is held at the sensor's value. When level it decays by one per
        // frame; for example, a speed of 300 stops after 300 frames.
        if (direction != ScrollDirection.HORIZONTAL)
            offset += (scrollSpeed * 0.000005f);
        else {
            // Slow the scroll down
            if (scrollSpeed != 0)
                if (scrollSpeed > 0)
                    scrollSpeed--;
                else if (scrollSpeed < 0)
                    scrollSpeed++;

            // Each frame moves the slice by speed × 0.000005 of the width; a speed of 500 moves
            // 0.0025 per frame.
            offset += (scrollSpeed * 0.000005f);
        }

        // Clamping to 0 to 0.5 stops the half-width slice at either edge of the bitmap.
        if (offset > 0.5f)
            offset = 0.5f;
        if (offset < 0.0f)
            offset = 0.0f;

        // This covers the case where the bitmap is known but no rectangle was built yet.
        if (sourceRect == null && bitmap != null) {
            this.sourceRect = new Rect(bitmap.getWidth() / 4, 0, bitmap.getWidth() * 3 / 4, bitmap.getHeight());
        }

        if (sourceRect != null && bitmap != null) {
            // right = left + half width; for a width of 1080 and offset 0.5 this gives 540 to
            // 1080, the right edge.
            sourceRect.left = (int) (bitmap.getWidth() * offset);
            sourceRect.right = sourceRect.left + bitmap.getWidth() / 2;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float xAcceleration = event.values[0];
            // Readings between -1 and 1 m/s² count as level, letting the speed decay. A reading of
            // 3.2 sets the speed to 320.
            if (xAcceleration > 1) {
                // The draw loop is restarted only if it had stopped, that is when level with zero
                // speed; otherwise onDraw is already invalidating.
                if (direction == ScrollDirection.HORIZONTAL && scrollSpeed == 0)
                    postInvalidate();
                direction = ScrollDirection.LEFT;
                scrollSpeed = (int) (xAcceleration * 100.0f);
            } else if (xAcceleration < -1) {
                if (direction == ScrollDirection.HORIZONTAL && scrollSpeed == 0)
                    postInvalidate();
                direction = ScrollDirection.RIGHT;
                scrollSpeed = (int) (xAcceleration * 100.0f);
            } else
                direction = ScrollDirection.HORIZONTAL;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Stops the motion on the next frame; the offset stays where it is.
     */
    public void resetScroll() {
        this.scrollSpeed = 0;
    }
}
