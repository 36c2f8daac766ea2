/*
 * Keeps the home screen pages as CellLayout children laid side by side, one view width apart, and
 * turns pages by scrolling this view horizontally. screenIds runs parallel to the children, so
 * page i shows screenIds.get(i), and addPage keeps both in step. Once a touch passes the slop it
 * is treated either as a horizontal drag, which scrolls and then settles on a page, or as a
 * vertical swipe, which reports a fling to the PageListener. Every scroll change restyles the
 * pages by the page effect read at touch down, and drops land on the current page through
 * dropCellFor.
 */
package com.android.launcher3;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dalnovex.launcher.util.LauncherPrefs;

import java.util.ArrayList;

/**
 * The pages of the home screen side by side, one CellLayout per screen; a horizontal swipe turns
 * the page and the page indicator follows.
 */
public class Workspace extends ViewGroup implements DropTarget {

	/** Told when another page becomes the current one, and of vertical flings on the pages. */
	public interface PageListener {
		void onPageChanged(int page, int pageCount);

		/** A fast vertical swipe over the pages: up, or down. */
		void onVerticalFling(boolean up);
	}

	/**
	 * Screen id of each page, in page order; within this class only addPage and removeAllPages
	 * change it or the children, and each changes both.
	 */
	private final ArrayList<Long> screenIds = new ArrayList<Long>();
	private ObjectAnimator scrollAnimator;
	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private int downScrollX;
	private boolean scrolling;
	private boolean verticalSwipe;
	/**
	 * The page the workspace is on or settling toward; setCurrentPage sets it at once, before any
	 * scroll animation ends.
	 */
	private int currentPage;
	private PageListener pageListener;
	/** The page effect, as LauncherPrefs.getScreenAnimType() gives it: a position of R.array.slide_style_list. */
	private int pageEffect;
	private final int[] dropCell = new int[2];

	public Workspace(Context context) {
		this(context, null);
	}

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
	}

	public void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	/** Adds the page of a screen at the end. */
	public CellLayout addPage(long screenId) {
		CellLayout page = new CellLayout(getContext());
		screenIds.add(screenId);
		addView(page);
		// Tells the listener the new page count; the current page stays as it was.
		notifyPage();
		return page;
	}

	public void removeAllPages() {
		screenIds.clear();
		removeAllViews();
		currentPage = 0;
		scrollTo(0, 0);
	}

	public CellLayout getPageAt(int index) {
		return (CellLayout) getChildAt(index);
	}

	public int getPageCount() {
		return getChildCount();
	}

	public long getScreenIdForPage(int index) {
		return screenIds.get(index);
	}

	/** Index of the page that shows the screen, or -1. */
	public int getPageIndexForScreen(long screenId) {
		return screenIds.indexOf(screenId);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public CellLayout getCurrentDropLayout() {
		return getPageAt(currentPage);
	}

	/** How far the pages have scrolled, from 0 (first page) to 1 (last page). */
	public float getWallpaperOffset() {
		// The scroll range is the width of all pages but one. Example: three pages 1080 wide give
		// 2160, so scrollX 1080 yields 0.5; with one page or no width the range is 0 and the
		// offset is 0.
		int range = (getPageCount() - 1) * getWidth();
		return range > 0 ? Math.max(0f, Math.min(1f, getScrollX() / (float) range)) : 0f;
	}

	public void setCurrentPage(int page, boolean animate) {
		// Clamps into the pages; with no pages getPageCount()-1 is -1, and the clamp still gives
		// 0.
		page = Math.max(0, Math.min(page, getPageCount() - 1));
		int target = page * getWidth();
		// A running animation is cancelled first so two animators never drive scrollX at once.
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		if (animate) {
			// Animates the scrollX property from where it is now to the page's left edge over 300
			// ms.
			scrollAnimator = ObjectAnimator.ofInt(this, "scrollX", target).setDuration(300);
			scrollAnimator.start();
		} else {
			scrollTo(target, 0);
		}
		// The listener hears only of a real page change, and hears it when the scroll starts
		// rather than when it ends.
		if (page != currentPage) {
			currentPage = page;
			notifyPage();
		}
	}

	private void notifyPage() {
		if (pageListener != null) {
			pageListener.onPageChanged(currentPage, getPageCount());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Page i spans x from i*width to (i+1)*width, so page i is in view at scrollX i*width.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// After a size change the scroll snaps to the current page's new offset, unless an
		// animation is already taking it there.
		if (changed && (scrollAnimator == null || !scrollAnimator.isRunning())) {
			scrollTo(currentPage * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The page effect is read once per gesture, so a changed setting applies from the next
			// touch.
			pageEffect = LauncherPrefs.getScreenAnimType();
			downX = ev.getX();
			downY = ev.getY();
			downScrollX = getScrollX();
			scrolling = false;
			verticalSwipe = false;
			trackVelocity(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			// A move counts as horizontal once X passes the slop and beats Y, and as vertical once
			// Y does the same; either one makes this view intercept, which takes the rest of the
			// gesture from the page's children.
			if (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				scrolling = true;
			} else if (Math.abs(ev.getY() - downY) > touchSlop && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
				verticalSwipe = true;
			}
			break;
		default:
			break;
		}
		return scrolling || verticalSwipe;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pageEffect = LauncherPrefs.getScreenAnimType();
			downX = ev.getX();
			downY = ev.getY();
			downScrollX = getScrollX();
			// Returning true on down keeps the later events of the gesture coming here when no
			// child took them.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Here, unlike the intercept, X passing the slop is enough, and the vertical case is
			// chosen only while no horizontal drag has begun.
			if (!scrolling && !verticalSwipe && Math.abs(ev.getX() - downX) > touchSlop) {
				scrolling = true;
			} else if (!scrolling && Math.abs(ev.getY() - downY) > touchSlop) {
				verticalSwipe = true;
			}
			if (scrolling) {
				int max = Math.max(0, (getPageCount() - 1) * getWidth());
				// The scroll follows the finger from where it was at down, clamped to the pages.
				// Example: downScrollX 1080 and the finger 200 px left of downX give 1280.
				scrollTo(Math.max(0, Math.min(max, downScrollX + (int) (downX - ev.getX()))), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				// Settles on the nearest page: width 1080 and scrollX 1300 round to page 1.
				// Math.max keeps a zero width from dividing by zero.
				int page = Math.round(getScrollX() / (float) Math.max(getWidth(), 1));
				// A fast fling that would otherwise fall back to the current page steps one page
				// on, and a leftward fling (negative velocity) goes forward; setCurrentPage clamps
				// a step past either end.
				if (Math.abs(velocity) > minFlingVelocity && page == currentPage) {
					page += velocity < 0 ? 1 : -1;
				}
				setCurrentPage(page, true);
			} else if (verticalSwipe && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getYVelocity();
				if (Math.abs(velocity) > minFlingVelocity && pageListener != null) {
					pageListener.onVerticalFling(velocity < 0);
				}
			}
			// Gesture state is reset on both up and cancel and the tracker is released;
			// trackVelocity at the top of this method makes sure one exists here.
			scrolling = false;
			verticalSwipe = false;
			velocityTracker.recycle();
			velocityTracker = null;
			return true;
		default:
			return true;
		}
	}

	/** Gives each page the look of the page effect for how far it is scrolled from the middle. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int width = Math.max(getWidth(), 1);
		for (int i = 0; i < getPageCount(); i++) {
			View page = getPageAt(i);
			// progress is how far page i sits from being in view, from -1 to 1: width 1080 and l
			// 540 give 0.5 for page 0 and -0.5 for page 1.
			float progress = Math.max(-1f, Math.min(1f, (l - i * width) / (float) width));
			// Effect 1 fades a page by its distance (both pages at 0.5 in that example); every
			// other effect leaves it opaque.
			page.setAlpha(pageEffect == 1 ? 1f - Math.abs(progress) : 1f);
			// A page to the right of the view turns on its left edge and one to the left on its
			// right edge, so each turns about the edge it shares with the visible area.
			page.setPivotX(progress < 0 ? 0 : width);
			page.setPivotY(getHeight() / 2f);
			// Effect 2 turns a page by up to 45 degrees: -22.5 for page 0 at progress 0.5.
			page.setRotationY(pageEffect == 2 ? -45f * progress : 0f);
		}
	}

	// Drops: an item lands on the free cells of the current page nearest to where it is let go.

	private CellLayout.LayoutParams dropCellFor(DragController.DragObject d) {
		CellLayout page = getCurrentDropLayout();
		// The drag point is in drag layer coordinates; subtracting the page's rect in that layer
		// makes it relative to the page.
		Rect origin = Launcher.getInstance().getDragController().rectInDragLayer(page);
		page.findCellForView(d.x - origin.left, d.y - origin.top, 1, 1, d.info.spanX, d.info.spanY, d.view, dropCell,
				null, 0);
		// A negative first cell means findCellForView found no room, so there is no drop cell.
		return dropCell[0] < 0 ? null : new CellLayout.LayoutParams(dropCell[0], dropCell[1], d.info.spanX, d.info.spanY);
	}

	@Override
	public void onDragEnter(DragController.DragObject d) {
	}

	@Override
	public void onDragOver(DragController.DragObject d) {
		CellLayout.LayoutParams lp = dropCellFor(d);
		for (int i = 0; i < getPageCount(); i++) {
			// Only the current page shows an outline and the others are cleared, so no outline
			// stays behind on a page scrolled away from during a drag.
			getPageAt(i).showDropOutline(i == currentPage ? lp : null);
		}
	}

	@Override
	public void onDragExit(DragController.DragObject d) {
		getCurrentDropLayout().showDropOutline(null);
	}

	@Override
	public boolean acceptDrop(DragController.DragObject d) {
		// With no pages there is no current drop layout, so the drop is refused before any cell
		// search.
		return getPageCount() > 0 && dropCellFor(d) != null;
	}

	@Override
	public void onDrop(DragController.DragObject d) {
		// Searches again at the release point and relies on acceptDrop having found a cell there.
		CellLayout.LayoutParams lp = dropCellFor(d);
		getCurrentDropLayout().showDropOutline(null);
		// The screen id is passed narrowed to int.
		Launcher.getInstance().moveItem(d, getCurrentDropLayout(), ItemInfo.CONTAINER_DESKTOP,
				(int) getScreenIdForPage(currentPage), lp.cellX, lp.cellY);
	}

	private void trackVelocity(MotionEvent ev) {
		// The tracker is obtained lazily on the first event of a gesture and released on up or
		// cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}
}
