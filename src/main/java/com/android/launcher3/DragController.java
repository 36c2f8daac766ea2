/*
 * Runs a single drag at a time. startDrag snapshots the view into a translucent copy on the drag
 * layer and tells the listeners. onTouchEvent then moves the copy, sending enter, over and exit to
 * the topmost target under the finger. A timer turns the workspace page when the finger rests near
 * a side. On release the target is asked to accept, and endDrag always removes the copy, shows the
 * original view again and tells the listeners. The `drag` field is the shared state: non-null
 * exactly while a drag runs.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.niuplay.launcher.R;

import java.util.ArrayList;

/**
 * Carries an item picked up by a long press: a picture of it follows the finger over the drag
 * layer, the drop targets under the finger are told, a pause at a page edge turns the page, and
 * on release the target under the finger takes the item or it goes back where it was.
 */
public class DragController {

	/** An item being dragged: where the finger is (drag-layer pixels), its view, info and source. */
	public static class DragObject {
		/**
		 * Kept current by moveTo, so targets read the latest finger point.
		 */
		public int x;
		public int y;
		public View view;
		public ItemInfo info;
		public CellLayout source;
	}

	/** Told when a drag starts and ends. */
	public interface DragListener {
		void onDragStart(DragObject d);

		void onDragEnd(DragObject d);
	}

	/**
	 * Milliseconds the finger must stay at an edge before the page turns.
	 */
	private static final int EDGE_DELAY = 500;

	private final Launcher launcher;
	private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
	private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Turns by edgeDirection, then clears it so the next move near the edge can arm the timer
	 * again for another turn.
	 */
	private final Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			Workspace workspace = launcher.getWorkspace();
			workspace.setCurrentPage(workspace.getCurrentPage() + edgeDirection, true);
			edgeDirection = 0;
		}
	};
	/**
	 * -1 for the left edge, 1 for the right, 0 when no turn is pending.
	 */
	private int edgeDirection;
	private DragObject drag;
	private ImageView dragView;
	/**
	 * The target that last got onDragEnter; it gets onDragExit once the finger leaves it.
	 */
	private DropTarget lastTarget;
	/**
	 * Distance from the finger to the copy's top-left corner, fixed at pick-up so the copy keeps
	 * its grip point.
	 */
	private int offsetX;
	private int offsetY;

	public DragController(Launcher launcher) {
		this.launcher = launcher;
	}

	public ArrayList<DropTarget> getDropTargets() {
		return dropTargets;
	}

	public void addDropTarget(DropTarget target) {
		dropTargets.add(target);
	}

	public void addDragListener(DragListener listener) {
		listeners.add(listener);
	}

	public boolean isDragging() {
		return drag != null;
	}

	/** Picks up the item shown by view, which stands in the cell layout source. */
	public void startDrag(View view, CellLayout source) {
		DragLayer layer = launcher.getDragLayer();
		Rect rect = rectInDragLayer(view);
		// A view not yet laid out has zero size, which createBitmap refuses, so each side is at
		// least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		dragView = new ImageView(launcher);
		dragView.setImageBitmap(bitmap);
		dragView.setAlpha(0.8f);
		layer.addView(dragView, new ViewGroup.LayoutParams(rect.width(), rect.height()));
		dragView.setTranslationX(rect.left);
		dragView.setTranslationY(rect.top);
		drag = new DragObject();
		drag.view = view;
		drag.info = (ItemInfo) view.getTag();
		drag.source = source;
		drag.x = rect.centerX();
		drag.y = rect.centerY();
		// A 100×120 view at left 40 and top 60 has its centre at (90, 120), so the offsets are -50
		// and -60.
		offsetX = rect.left - drag.x;
		offsetY = rect.top - drag.y;
		// Only the copy is seen while dragging; endDrag makes the original visible again.
		view.setVisibility(View.INVISIBLE);
		// The listener list is copied so a listener may add or remove listeners during the
		// callback.
		for (DragListener listener : new ArrayList<DragListener>(listeners)) {
			listener.onDragStart(drag);
		}
	}

	/** Follows a touch given in drag-layer coordinates; true while a drag is going on. */
	public boolean onTouchEvent(MotionEvent ev) {
		if (drag == null) {
			return false;
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			moveTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// The final move comes before drop, so the drop uses the release point and targets get
			// a last enter or exit.
			moveTo(x, y);
			drop();
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel ends the drag without offering it to any target.
			endDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void moveTo(int x, int y) {
		drag.x = x;
		drag.y = y;
		dragView.setTranslationX(x + offsetX);
		dragView.setTranslationY(y + offsetY);
		DropTarget target = findTarget(x, y);
		// Enter and exit only fire when the target under the finger changes; over fires on every
		// move.
		if (target != lastTarget) {
			if (lastTarget != null) {
				lastTarget.onDragExit(drag);
			}
			if (target != null) {
				target.onDragEnter(drag);
			}
			lastTarget = target;
		}
		if (target != null) {
			target.onDragOver(drag);
		}
		checkEdge(x, target);
	}

	/** A pause near a side of the pages turns the page that way. */
	private void checkEdge(int x, DropTarget target) {
		int edge = launcher.getResources().getDimensionPixelSize(R.dimen.drag_edge_size);
		int width = launcher.getDragLayer().getWidth();
		// Page turns only apply while the finger is over the workspace. A finger within `edge`
		// pixels of either side of the drag layer picks -1 or 1.
		int direction = target != launcher.getWorkspace() ? 0 : x < edge ? -1 : x > width - edge ? 1 : 0;
		// The timer restarts only when the direction changes, so resting at one edge keeps a
		// single pending turn.
		if (direction != edgeDirection) {
			handler.removeCallbacks(turnPage);
			edgeDirection = direction;
			if (direction != 0) {
				handler.postDelayed(turnPage, EDGE_DELAY);
			}
		}
	}

	private void drop() {
		DropTarget target = findTarget(drag.x, drag.y);
		// A target entered earlier but no longer under the release point still gets its exit.
		if (lastTarget != null && lastTarget != target) {
			lastTarget.onDragExit(drag);
		}
		if (target != null && target.acceptDrop(drag)) {
			target.onDrop(drag);
		} else if (target != null) {
			// A refusing target gets an exit so it can undo its hover state; the item stays in its
			// source.
			target.onDragExit(drag);
		}
		endDrag();
	}

	private void endDrag() {
		// Cancels a pending page turn so it cannot fire after the drag ends.
		handler.removeCallbacks(turnPage);
		edgeDirection = 0;
		launcher.getDragLayer().removeView(dragView);
		drag.view.setVisibility(View.VISIBLE);
		// The object is kept aside so listeners still get it after `drag` is cleared, and
		// isDragging already reads false.
		DragObject ended = drag;
		drag = null;
		dragView = null;
		lastTarget = null;
		for (DragListener listener : new ArrayList<DragListener>(listeners)) {
			listener.onDragEnd(ended);
		}
	}

	/** The topmost shown target whose view holds the point. */
	private DropTarget findTarget(int x, int y) {
		// Searching from the end lets a target added later win where targets overlap.
		for (int i = dropTargets.size() - 1; i >= 0; i--) {
			DropTarget target = dropTargets.get(i);
			View view = (View) target;
			if (view.isShown() && rectInDragLayer(view).contains(x, y)) {
				return target;
			}
		}
		return null;
	}

	/**
	 * Both locations are in window coordinates. Subtracting the drag layer's location gives the
	 * view's bounds in drag-layer pixels, the same frame as the touch points.
	 */
	Rect rectInDragLayer(View view) {
		int[] base = new int[2];
		int[] loc = new int[2];
		launcher.getDragLayer().getLocationInWindow(base);
		view.getLocationInWindow(loc);
		int left = loc[0] - base[0];
		int top = loc[1] - base[1];
		return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
	}
}
