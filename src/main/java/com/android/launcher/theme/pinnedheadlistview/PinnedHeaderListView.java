/*
 * Extends ListView to draw a section header pinned over the top of the list. The header view is
 * measured with the list in onMeasure and placed in onLayout. updatePinnedHeader then asks the
 * adapter, which must implement PinnedHeaderAdapter, whether the header is hidden, fully shown or
 * being pushed up, and sets its offset and alpha accordingly. dispatchDraw paints it over the rows
 * whenever it is marked visible.
 */
package com.android.launcher.theme.pinnedheadlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * PinnedHeaderListView is a listview which can pin header view on top.
 */
public class PinnedHeaderListView extends ListView {
    private static final String TAG = PinnedHeaderListView.class.getName();

    private Context context = null;
    private View pinnedHeaderView = null;
    private PinnedHeaderAdapter adapter = null;
    private int pinnedHeaderHeight = 0;
    private int pinnedHeaderWidth = 0;
    /**
     * 200 dp in pixels; for example, 400 at density 2.0.
     */
    private int pinnedHeaderMaxHeight = 0;
    private boolean pinnedHeaderVisible = false;

    public PinnedHeaderListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        float density = context.getResources().getDisplayMetrics().density;
        pinnedHeaderMaxHeight = (int)(density * 200);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Places the header at the top with its measured size, then lets updatePinnedHeader shift
        // or hide it for the current first row.
        if (pinnedHeaderView != null) {
            pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            // Measured with the list's own specs so its width and height are ready for onLayout.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedHeaderWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    /**
     * Sets the header view that is pinned on top of the list.
     */
    public void setPinnedHeaderView(View pinnedHeaderView) {
        this.pinnedHeaderView = pinnedHeaderView;
        if (this.pinnedHeaderView != null) {
            // Fading edges are turned off while a header is set; requestLayout then measures and
            // places the new header.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must implement PinnedHeaderAdapter or this cast throws ClassCastException;
        // updatePinnedHeader uses it without a null check once a header view exists.
        this.adapter = (PinnedHeaderAdapter) adapter;
    }

    public void updatePinnedHeader(int firstVisibleItem) {
        if (pinnedHeaderView == null) {
            return;
        }
        // State 0 hides the header, 1 shows it at the top fully opaque, and 2 lets the next
        // section push it up; any other value leaves the visibility as it was.
        int firstVisibleItemViewType = adapter.getPinnedHeaderState(firstVisibleItem);
        switch(firstVisibleItemViewType) {
        // header gone
        case 0: {
            pinnedHeaderVisible = false;
            break;
        }

        // header fully visible
        case 1: {
            adapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItem, 255);
            if(pinnedHeaderView.getTop() != 0){
                pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
            }
            pinnedHeaderVisible = true;
            break;
        }

        // header pushed up by the next section
        case 2: {
            View firstView = getChildAt(0);
            int bottom = firstView.getBottom();
            int itemHeight = pinnedHeaderView.getHeight();
            int y;
            int alpha;
            // Needs at least one child row. For example, with a header 60 high and a first row
            // whose bottom is at 45, y is -15 and alpha is 255*45/60 = 191. The header slides up
            // and fades as the row leaves; once the bottom reaches 60, it stays at 0 and fully
            // opaque.
            if (bottom < itemHeight) {
                y = (bottom - itemHeight);
                alpha = 255 * (itemHeight + y) / itemHeight;
            } else {
                y = 0;
                alpha = 255;
            }
            adapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItem, alpha);
            // Re-lays out only when the offset has changed, avoiding a layout pass on every scroll
            // step.
            if (pinnedHeaderView.getTop() != y) {
                pinnedHeaderView.layout(0, y, pinnedHeaderWidth, pinnedHeaderHeight + y);
            }
            pinnedHeaderVisible = true;
            break;
        }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeaderVisible) {
            // Drawn after the children so that it sits above the list rows.
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }

}
