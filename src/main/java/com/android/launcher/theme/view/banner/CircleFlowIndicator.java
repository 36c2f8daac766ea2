/*
 * Draws count dots of one fixed radius, evenly spaced and centred, with the dot at current in
 * opaque white and the rest in half-transparent white. setPages is the only way to change what is
 * drawn. It always redraws, and asks for a new layout only when the number of dots changes, since
 * only the count affects the measured size.
 */
package com.android.launcher.theme.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per picture, the shown one filled. The ViewFlow that it is
 * given to keeps it up to date.
 */
public class CircleFlowIndicator extends View {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3dp in pixels: on a display of density 2 the radius is 6 pixels.
     */
    private final float radius;
    private int count = 0;
    private int current = 0;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * context.getResources().getDisplayMetrics().density;
        activePaint.setColor(Color.WHITE);
        inactivePaint.setColor(0x80FFFFFF);
    }

    /** The number of pictures and the index of the shown one. */
    void setPages(int count, int current) {
        // The count is compared before it is stored, so a new count forces a remeasure while a new
        // current only redraws.
        boolean resized = count != this.count;
        this.count = count;
        this.current = current;
        if (resized) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a slot 4 radii wide, which is its own diameter plus one diameter of
        // space. For example, 5 dots at radius 6 want 120 pixels plus padding, and resolveSize
        // then applies the limits of the spec.
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(count * radius * 4);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(radius * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dots are centred, each 4 radii apart.
        float left = (getWidth() - count * radius * 4) / 2 + radius * 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // With width 200, 5 dots and radius 6, left is (200 - 120) / 2 + 12 = 52, so the centres
        // fall at 52, 76, 100, 124 and 148, leaving a 40-pixel margin on each side.
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * radius * 4, y, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
