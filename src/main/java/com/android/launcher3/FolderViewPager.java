/*
 * A ViewPager that starts intercepting touches once a finger moves past a slop and that lets its
 * first and last pages be pulled past their edge. On those pages a large move shifts the whole
 * view sideways by half the finger movement, and smaller moves shift it back toward where it
 * started. Lifting or cancelling lays it back out at its recorded bounds while a 300 ms translate
 * animation slides it home. The intercept path records the start point and the drag state, and
 * onTouchEvent reuses lastTouchX from that DOWN to measure per-event movement.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;

public class FolderViewPager extends ViewPager{
    /**
     * Either DRAG_STATE_PRESSED (finger down, no drag yet) or DRAG_STATE_MOVE (slop exceeded, move
     * events are intercepted).
     */
    private int dragState = 0;
    private static final int DRAG_STATE_PRESSED = 0;
    private static final int DRAG_STATE_MOVE = 1;
    /**
     * Used twice: it halves the paging slop when detecting a drag, and it halves the finger
     * movement applied when shifting the view.
     */
    private static final float DRAG_OFFSET_FACTOR = 0.5f;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastMotionX;
    private float lastMotionY;
    /**
     * The unshifted frame of this view; empty means the view is not shifted, set on the first
     * shift and cleared by resetPosition.
     */
    private Rect originalBounds = new Rect();
    /**
     * False while the view is shifted off its frame; while false, onTouchEvent consumes MOVE
     * events so the pager does not also scroll.
     */
    private boolean isSettled = true;
    private int pagingTouchSlop;
    private int touchSlop;
    /**
     * Set on DOWN in onInterceptTouchEvent and replaced on every edge-page MOVE, so dx is the
     * movement since the previous event.
     */
    private float lastTouchX = 0f; 
    
    public FolderViewPager(Context context) {
        super(context);
    }
    
    public FolderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
       initTouchSlop();
    }
    
    private void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        pagingTouchSlop = configuration.getScaledPagingTouchSlop();
        touchSlop = configuration.getScaledPagingTouchSlop(); 
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {      
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base pager still sees every event, but its result is discarded; the value returned
        // here decides interception.
        super.onInterceptTouchEvent(ev);
        final int action = ev.getAction();
        // Once a drag has been detected, keep intercepting move events
        if (action == MotionEvent.ACTION_MOVE && dragState == DRAG_STATE_MOVE) {
            return true;
        }
        // Masking strips the pointer index bits, so the cases compare only the action type.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = ev.getX();
                final float x = ev.getX(0);
                final float y = ev.getY(0);
                this.lastMotionX = x;
                this.lastMotionY = y;
                this.activePointerId = ev.getPointerId(0); 
                this.dragState = DRAG_STATE_PRESSED;
                // DOWN is never intercepted, so children still receive taps.
                return false;
            }

            // An invalid pointer id means no DOWN has been recorded yet, so there is no start point
            // to measure from.
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                    handlePointerMove(ev);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                dragState = DRAG_STATE_PRESSED;
                break;
            }

            case MotionEvent.ACTION_UP:
                dragState = DRAG_STATE_PRESSED;
        }

        // A MOVE that first passes the slop still returns false; interception starts with the next
        // MOVE through the check at the top.
        return false;
       
    }

    private void handlePointerMove(MotionEvent ev) {
        updateDragState(ev, DRAG_OFFSET_FACTOR);
    }

    /**
     * Measures the active pointer against the last recorded point; if it moved more than half the
     * paging slop on either axis, or more than touchSlop horizontally, the drag state becomes
     * MOVE. For example, with a slop of 16 the half slop is round(8.0) = 8, so an xDiff of 10
     * starts a drag. Only lastMotionX is advanced, so yDiff keeps growing from the DOWN point.
     */
    private void updateDragState(MotionEvent event, float offsetFactor) {
        boolean isInDragState = false;
        final int pointerId = activePointerId;
        final int pointerIndex = event.findPointerIndex(pointerId);
        // findPointerIndex gives -1 when the active pointer is not in this event, and then the
        // state is left unchanged.
        if (pointerIndex != -1) {
            final float x = event.getX(pointerIndex);
            final float y = event.getY(pointerIndex);

            final int xDiff = (int) Math.abs(x - this.lastMotionX);
            final int yDiff = (int) Math.abs(y - this.lastMotionY);

            final int pagingSlop = Math.round(this.pagingTouchSlop * offsetFactor);
            final boolean xMoved = xDiff > this.touchSlop;
            final boolean xPagedEnough = xDiff > pagingSlop;
            final boolean yPagedEnough = yDiff > pagingSlop;
            isInDragState = xPagedEnough || xMoved || yPagedEnough;
            if (isInDragState) {
                this.dragState = DRAG_STATE_MOVE;
                this.lastMotionX = x;
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // The pull-past-edge effect applies only on the first or last page; with a single
                // page both hold and the first-page branch runs.
                if(getCurrentItem() == 0 || getCurrentItem() == getAdapter().getCount()-1) {                  
                    final float x = ev.getX();
                    final float dx = x - lastTouchX;
                    lastTouchX = x;
                    
                    if(getCurrentItem() == 0) {
                        // Pulling right on the first page by more than 30 pixels in one event
                        // shifts the view; for example dx = 40 moves it 20 pixels.
                        if(dx > 30) {
                            stretchPage(dx);
                        }
                        else if(!isSettled && (getLeft() + (int) (dx*DRAG_OFFSET_FACTOR)) >= originalBounds.left) { 
                             layout(getLeft() + (int) (dx*DRAG_OFFSET_FACTOR), getTop(), getRight() + (int) (dx*DRAG_OFFSET_FACTOR), getBottom());
                        }
                    }
                    else {
                        // Mirror of the first-page case: a leftward move beyond 30 pixels on the
                        // last page shifts the view left, and smaller moves may only bring the
                        // right edge back to its original position.
                        if(dx < -30) {
                            stretchPage(dx);
                        }
                        else if(!isSettled && (getRight() + (int) (dx*DRAG_OFFSET_FACTOR)) <= originalBounds.right) {
                             layout((getLeft() + (int) (dx*DRAG_OFFSET_FACTOR)), getTop(), getRight() + (int) (dx*DRAG_OFFSET_FACTOR), getBottom());
                        }
                    }   
                }
                else {
                    // Any other page counts as settled, so the base pager handles the move.
                    isSettled = true;
                }
                if(!isSettled)
                return true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // UP and CANCEL restore the view, then still reach the base pager so it can finish
                // its own gesture.
                restoreIfStretched();
                break;
            }
        }
    return super.onTouchEvent(ev);
    }
    
    /**
     * The original frame is recorded only on the first shift, so repeated shifts add up from it.
     * The shift is truncated toward zero: dx = 45 moves 22 pixels.
     */
    private void stretchPage(final float dx) {
        if(originalBounds.isEmpty()) {
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        isSettled = false;
        layout(getLeft() + (int) (dx*DRAG_OFFSET_FACTOR), getTop(), getRight() + (int) (dx*DRAG_OFFSET_FACTOR), getBottom());
    }
    
    private void restoreIfStretched() {
        // An empty originalBounds means nothing was shifted, so no animation is started.
        if(!originalBounds.isEmpty()) {
            resetPosition();        
        }
    }
    
    private void resetPosition() {
        // The view is laid out at its original frame right away, and the animation starts drawing
        // it at the old offset and slides it to zero. For example, a left edge of 100 against an
        // original 60 gives a starting offset of 40.
        TranslateAnimation anim = new TranslateAnimation(getLeft() - originalBounds.left, 0, 0, 0);
        anim.setDuration(300);
        startAnimation(anim);
        layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        originalBounds.setEmpty();
        isSettled = true;
    }
}
