/*
 * Sizes a FolderViewPager to gridRow rows of its tallest child and draws page dots along its
 * bottom, over the content. onMeasure fixes the height from the children, and draw runs the base
 * drawing before the dots. setGridRow takes effect at the next measure.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.niuplay.launcher.R;

public class FolderAddIconViewpager extends FolderViewPager {

    private int gridRow=4;
    Paint paint;
    Context context;

    public FolderAddIconViewpager(Context context) {
        super(context);
        this.context  = context;
        paint = new Paint();
    }

    public FolderAddIconViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context  = context;
        paint = new Paint();
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawPageIndicators(canvas);
    }

    public void setGridRow(int row){
        gridRow = row ;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // Each child is measured with unbounded height, so its natural height is found
            // whatever height the parent offered.
            childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childHeight = childView.getMeasuredHeight();
            if (childHeight > maxChildHeight) {
                maxChildHeight = childHeight;
            }
        }

        // The height is exact: with 4 rows and a tallest child of 120 px, the pager is 480 px
        // tall. The width spec is passed on unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(gridRow*maxChildHeight, MeasureSpec.EXACTLY));
    }

    // Draws one dot per page at the bottom, highlighting the current page
    private void drawPageIndicators(Canvas canvas) {
        canvas.save();
        // Shifting by the scroll offset keeps the dots fixed on screen while the pages scroll
        // beneath them.
        canvas.translate(getScrollX(), getScrollY());
        int count = getAdapter() != null ? getAdapter().getCount() : 0;
        // No dots are drawn with no adapter or with zero or one page.
        if (count > 1) {
            int currentPageIdx = getCurrentItem();

            int circleDiam = (int) (10 * getContext().getResources().getDisplayMetrics().density);
            final int pageIndicatorRadius = circleDiam / 2;
            final int pageIndicatorSpace = 10;
            int offX;
            int offY;

            // Each dot takes circleDiam plus 10 px, and the row is centred. At density 2, three
            // pages in a 720 px view give circleDiam 20, a row width of 90 and offX 315.
            offX = (getWidth() - (circleDiam + pageIndicatorSpace) * count) / 2;
            offY = getHeight() - circleDiam;
            // The radius is 80 percent of half the diameter, which is 8 px at density 2.
            int circleSize = (int) (pageIndicatorRadius * 0.8f);

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            for (int i = 0; i < count; i++) {
                if(currentPageIdx==i){
                    paint.setColor(context.getResources().getColor(R.color.folder_add_item_drawcycle_select));
                    canvas.drawCircle(offX + (i * (circleDiam)) +
                            (circleDiam + pageIndicatorSpace) / 2 + i * pageIndicatorSpace,
                            offY, circleSize, paint);
                }else {
                    paint.setColor(context.getResources().getColor(R.color.folder_add_item_drawcycle_default));
                    canvas.drawCircle(offX + (i * (circleDiam)) +
                            (circleDiam + pageIndicatorSpace) / 2 + i * pageIndicatorSpace,
                            offY, circleSize, paint);
                }
            }
        }
        canvas.restore();
    }
}
