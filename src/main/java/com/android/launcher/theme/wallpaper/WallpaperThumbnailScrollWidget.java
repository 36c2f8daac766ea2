/*
 * A draggable thumb: a highlight drawable, half the view's width, that the user drags sideways
 * within the view. Its left edge is reported to a ScrollListener as a fraction of the width. A
 * drag begins only with a touch inside the thumb and moves it by each event's x change. Lifting or
 * cancelling ends the drag, and every measure recenters the thumb.
 */
package com.android.launcher.theme.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.niuplay.launcher.R;

public class WallpaperThumbnailScrollWidget extends ImageView {

    private Drawable lightDrawable;
    private Rect thumbBounds;
    private int thumbWidth;
    private int viewHeight;
    private ScrollListener scrollListener;

    private int lastTouchX = 0;
    /**
     * Set to 1 while a drag that began inside the thumb is in progress, 0 otherwise.
     */
    int touchActive = 0;

    public WallpaperThumbnailScrollWidget(Context context) {
        this(context, null);
    }

    public WallpaperThumbnailScrollWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperThumbnailScrollWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setBackgroundResource(R.drawable.scroll_widget_bg);
        this.thumbBounds = new Rect();
        this.lightDrawable = getResources().getDrawable(R.drawable.scroll_widget_light);
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width and height are fixed at the first non-zero measure, so later size changes do
        // not resize the thumb.
        if (thumbWidth == 0)
            thumbWidth = getMeasuredWidth() / 2;
        if (viewHeight == 0)
            viewHeight = getMeasuredHeight();
        thumbBounds.bottom = viewHeight;
        thumbBounds.top = 0;

        // Center the thumb horizontally
        thumbBounds.left = (getMeasuredWidth() - thumbWidth) / 2;
        thumbBounds.right = thumbBounds.left + thumbWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // A touch outside the thumb never starts a drag, so later moves are ignored.
            if (thumbBounds.contains((int) x, (int) y)) {
                touchActive = 1;
                lastTouchX = (int) x;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchActive == 1) {
                // The change is measured from the previous event, not from the first touch, so the
                // thumb follows the finger step by step.
                int dx = ((int) x) - lastTouchX;
                thumbBounds.left += dx;
                // For a width of 600 and a thumb of 300, the left edge stays between 0 and 300,
                // giving fractions from 0 to 0.5.
                if (thumbBounds.left < 0)
                    thumbBounds.left = 0;
                if (thumbBounds.left > getMeasuredWidth() - thumbWidth)
                    thumbBounds.left = getMeasuredWidth() - thumbWidth;
                thumbBounds.right = thumbBounds.left + thumbWidth;

                postInvalidate();

                lastTouchX = (int) x;

                // The fraction is left divided by the view width; for example, a left edge of 150
                // in 600 gives 0.25.
                if (scrollListener != null)
                    scrollListener.onScrolled(((float) thumbBounds.left) / getMeasuredWidth());
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchActive = 0;
            break;
        }
        // Every touch is consumed, including ones outside the thumb, so parent views never receive
        // them.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The highlight is drawn on top of the background and image at the thumb's current bounds.
        this.lightDrawable.setBounds(thumbBounds);
        this.lightDrawable.draw(canvas);
    }
}
