/*
 * Keeps a window of children, adapter positions first to first + childCount - 1, laid out side by
 * side one width apart. It shows one of them by scrolling itself to (current - first) * width. A
 * swipe or the timer calls snapTo, which starts a Scroller animation and moves current;
 * computeScroll rebuilds the window around current once the scroll ends. Adapter changes,
 * setSelection and setSideBuffer rebuild at once. The indicator receives current modulo the real
 * count, so the repeated positions of a looping adapter map back onto its pictures.
 */
package com.android.launcher.theme.view.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import com.android.launcher.theme.adapter.ImageLoopAdapter;

import java.util.ArrayList;

/**
 * A horizontal strip of the adapter's views, one page wide, that snaps page by page under a swipe
 * and, once its timer is started, moves to the next page every time span. Only the views of the
 * shown page and of up to sideBuffer pages on each side are kept as children.
 */
public class ViewFlow extends ViewGroup {

    /**
     * Horizontal fling speed in pixels per second, as computeCurrentVelocity(1000) reports it.
     * Above this speed a release moves one page, whatever the scroll position.
     */
    private static final int SNAP_VELOCITY = 600;

    private Adapter adapter;
    /**
     * With the default of 2, at most 5 children exist at a time.
     */
    private int sideBuffer = 2;
    private CircleFlowIndicator indicator;
    /**
     * Milliseconds between automatic moves. It is also the wait after a touch ends before the
     * moves resume.
     */
    private long timeSpan = 3000;
    /**
     * Set only by startAutoFlowTimer; while it is false, the posted runnable stops rescheduling
     * itself.
     */
    private boolean autoFlow = false;

    /** The adapter position shown, and that of the first child. */
    private int current = 0;
    private int first = 0;
    /** Set while a snap is under way; the children are built around current when it ends. */
    private boolean refillAfterScroll = false;

    /**
     * Animates scrollX during snaps; computeScroll applies its offsets frame by frame.
     */
    private final Scroller scroller;
    /**
     * Pixels a finger must travel horizontally from the down point before onInterceptTouchEvent
     * takes the gesture from the children.
     */
    private final int touchSlop;
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private float lastX;
    private float downX;
    /**
     * True from a claimed down until the release; the timer skips its move while it is set.
     */
    private boolean dragging = false;

    /**
     * Any change to the adapter's data rebuilds the window, which also clamps current into the new
     * count.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    /**
     * Moves one page forward unless the user is dragging or current is already the last position,
     * then posts itself again. The timer therefore keeps ticking at the end and moves on if the
     * count grows. It stops only when autoFlow is false or the view is detached.
     */
    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            if (!autoFlow) {
                return;
            }
            if (!dragging && adapter != null && current + 1 < adapter.getCount()) {
                snapTo(current + 1);
            }
            postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the adapter in use triggers
     * rebuilds, and starts again at position 0.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        current = 0;
        fill();
    }

    /** The number of pages kept on each side of the shown one. */
    public void setSideBuffer(int sideBuffer) {
        // A buffer below 1 would leave no neighbour to snap to, because snapTo clamps its target
        // to the children present.
        this.sideBuffer = Math.max(1, sideBuffer);
        fill();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setSelection(int position) {
        // Stops a running snap so its remaining offsets cannot pull the view away from the new
        // page. The pending rebuild is dropped because fill runs now.
        scroller.forceFinished(true);
        refillAfterScroll = false;
        current = position;
        fill();
    }

    /** Moves on by one page every time span, from now on. */
    public void startAutoFlowTimer() {
        autoFlow = true;
        // Callbacks are removed first, so repeated calls leave exactly one pending run.
        removeCallbacks(flipRunnable);
        postDelayed(flipRunnable, timeSpan);
    }

    /**
     * Builds the children around current again, reusing the old children as convert views.
     */
    private void fill() {
        // Old children are reused in order as convert views: the first new position gets the first
        // old child, whatever position that child showed before.
        ArrayList<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        // The InLayout variants skip a layout request for each change; a single requestLayout
        // follows at the end.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0) {
            // current is clamped so that a shrunken adapter still has a valid page. With a count
            // of 0 the window stays empty and current is left as it was.
            current = Math.max(0, Math.min(current, count - 1));
            first = Math.max(0, current - sideBuffer);
            // With 10 items, current 1 and sideBuffer 2, first is 0 and last is 3, giving four
            // children. The long arithmetic keeps current + sideBuffer from overflowing when the
            // buffer is very large.
            int last = (int) Math.min((long) count - 1, (long) current + sideBuffer);
            for (int position = first; position <= last; position++) {
                View convertView = old.isEmpty() ? null : old.remove(0);
                View child = adapter.getView(position, convertView, this);
                LayoutParams params = child.getLayoutParams();
                // Children without params get full width and wrap-content height; onMeasure forces
                // the full width anyway.
                if (params == null) {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        // Shows the current page at once. Before the first layout the width is 0, so this scrolls
        // to 0, and onLayout scrolls again once the width is known.
        scrollTo((current - first) * getWidth(), 0);
        updateIndicator();
        requestLayout();
        invalidate();
    }

    private void updateIndicator() {
        if (indicator == null) {
            return;
        }
        int count = 0;
        // A looping adapter reports more positions than it has pictures. getRealCount gives the
        // dot count, and current % count maps, for example, position 7 with 3 pictures to dot 1.
        if (adapter instanceof ImageLoopAdapter) {
            count = ((ImageLoopAdapter) adapter).getRealCount();
        } else if (adapter != null) {
            count = adapter.getCount();
        }
        indicator.setPages(count, count == 0 ? 0 : current % count);
    }

    /** Scrolls to the page of the adapter position, which must be among the children. */
    private void snapTo(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        // With no width there is no page distance yet, so the call does nothing and current stays
        // where it is.
        if (count == 0 || getWidth() == 0) {
            return;
        }
        // Clamped to the children present: at the first child, current - 1 snaps back to that same
        // edge page, and the last child behaves the same way.
        position = Math.max(first, Math.min(position, first + getChildCount() - 1));
        int dx = (position - first) * getWidth() - getScrollX();
        // The duration is twice the distance plus 100 ms, capped at 600 ms. A 150-pixel snap takes
        // 400 ms, and any move over 250 pixels takes 600 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) * 2 + 100));
        // current moves when the snap starts, so the indicator and the timer already see the
        // target page while the scroll runs.
        current = position;
        refillAfterScroll = true;
        updateIndicator();
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame applies its offset and asks for another frame. The
        // first call after the scroller ends performs the deferred rebuild, once.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (refillAfterScroll) {
            refillAfterScroll = false;
            fill();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child.getLayoutParams().height;
            // A child with a fixed pixel height is measured at exactly that height; MATCH_PARENT
            // or WRAP_CONTENT goes through the parent's height spec instead.
            int childHeightSpec = childHeight > 0
                    ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, 0, childHeight);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // An exact height from the parent wins over the tallest child.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits i widths to the right, so the page at child i is shown at scrollX i *
            // width.
            child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
        }
        // While a snap runs, the scroller owns scrollX. Otherwise the current page is realigned,
        // for example after a resize changes the width.
        if (scroller.isFinished()) {
            scrollTo((current - first) * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A down during a running snap is claimed at once, so the finger can catch the
                // moving strip.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts, so vertical moves stay with the children.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        if (dragging) {
            // Once the gesture is claimed, no parent may take it away for the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no children there is nothing to drag, and returning false leaves the event to the
        // parent.
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                if (refillAfterScroll) {
                    // A snap cut short ends on its page at once.
                    refillAfterScroll = false;
                    fill();
                }
                downX = lastX = ev.getX();
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                // The drag is bounded to the children present, so scrollX stays between the first
                // and the last child.
                int max = (getChildCount() - 1) * getWidth();
                // Moving the finger 30 pixels left raises scrollX by 30, revealing more of the
                // next page.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, max)), 0);
                lastX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // Without a fling, the target is the page more than half in view. With first 2,
                // width 400 and scrollX 500, the result is 2 + 700 / 400 = 3. max(1, width) avoids
                // dividing by zero.
                int nearest = first + (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
                // A rightward fling (positive velocity) goes back one page from current and a
                // leftward fling goes forward one, however far the drag went; snapTo clamps either
                // target to the window.
                if (velocity > SNAP_VELOCITY) {
                    nearest = current - 1;
                } else if (velocity < -SNAP_VELOCITY) {
                    nearest = current + 1;
                }
                snapTo(nearest);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // A release restarts the wait, so the next automatic move comes a full time span
                // after the user lets go.
                if (autoFlow) {
                    removeCallbacks(flipRunnable);
                    postDelayed(flipRunnable, timeSpan);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removes the pending move, so the timer is posted again when the
        // view returns to a window.
        if (autoFlow) {
            removeCallbacks(flipRunnable);
            postDelayed(flipRunnable, timeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flipRunnable);
        super.onDetachedFromWindow();
    }
}
