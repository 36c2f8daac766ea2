/*
 * Vertical LinearLayout that inserts a 70 dp header above its children, hides it with a negative
 * top margin and listens to touches on its first ListView child. When the list is at its top and
 * the user drags down, the header is revealed by half the drag distance. On release,
 * HideHeaderTask collapses it, or PullHeaderTask first raises it to a margin of 0 and then
 * collapses it. The state field is shared with those tasks: 0 means partly pulled, 1 means pulled
 * past fully visible, ACTION_MOVE means raising and ACTION_CANCEL means idle. headerParams and
 * hiddenMargin exist only after the first layout.
 */
package com.android.launcher.theme.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalnovex.launcher.util.LauncherUtilities;

/**
 * 列表顶部下拉回弹的控制面板
 */
public class TopBounceView extends LinearLayout implements View.OnTouchListener {

	/** 头部View */
	View header;

	/** 列表视图 */
	private ListView listView;

	private Resources resources;

	/** 是否已经初始化 */
	private boolean initialized;

	/** 是否可以下拉 */
	private boolean ableToPull;

	/** 头部View参数 */
	ViewGroup.MarginLayoutParams headerParams;

	/** 头部不显示的边界值 */
	int hiddenMargin;

	/** 移动距离的临界值，滑动触发事件(用户意图) */
	private int touchSlop;

	/** 手指按下时的y坐标 */
	private float downRawY;

	/** 头部当前的状态 */
	int state = MotionEvent.ACTION_CANCEL;
	/** 上一次同步的状态 */
	private int lastState = state;

	public TopBounceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = context.getResources();

		header = new LinearLayout(context);
		LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LauncherUtilities.dpToPx(context, 70.0F));
		header.setLayoutParams(lp);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOrientation(VERTICAL);
		// Index 0 puts the header above every child supplied by the layout.
		this.addView(header, 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs once, on the first layout that changes the frame, when the header's height is
		// known.
		if (changed && !initialized) {
			// Example: a 210 px header gives -210, which places it exactly above the visible area.
			hiddenMargin = -header.getHeight();
			headerParams = (MarginLayoutParams) header.getLayoutParams();
			headerParams.topMargin = hiddenMargin;
			// Starts at 1 to skip the header; a ListView must be among the remaining children.
			for (int i = 1; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof ListView) {
					listView = (ListView) getChildAt(i);
					break;
				}
			}
			listView.setOnTouchListener(this);
			initialized = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// Runs before every action and may snap the header shut if the list has scrolled away from
		// its top.
		setIsAbleToPull(event);
		if (ableToPull) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downRawY = event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				// Raw coordinates are not affected by the list's own scrolling.
				int diff = (int) (event.getRawY() - downRawY);// 获得偏移量
				// Upward drags with the header hidden, and any drag shorter than touchSlop, are
				// left unconsumed so the list scrolls normally.
				if ((diff <= 0 && headerParams.topMargin <= hiddenMargin)
						|| diff < touchSlop)
					return result;
				// 列表头部的topMargin变大，触发回弹机制。
				if (state != MotionEvent.ACTION_MOVE) {
					// The state is chosen from the margin as it was before this move is applied.
					if (headerParams.topMargin > 0) {
						state = 1; // 头部已完全露出，松开后回弹
					} else {
						state = 0;// 下拉中，松开后直接收缩
					}
					// 设置参数，每次偏移1/2达到一个回弹的效果。
					headerParams.topMargin = (diff / 2) + hiddenMargin;
					header.setLayoutParams(headerParams);
				}
				break;

			default:
				// 根据不同的状态执行不同的操作
				if (state == 1) { // 先滚动到顶部，再收缩
					// Runs for UP, CANCEL and other non-move actions while the header is pulled.
					new PullHeaderTask(this).execute(new Void[0]);
				} else if (state == 0) {// 直接收缩
					new HideHeaderTask(this).execute(new Void[0]);
				}
				break;
			}
			// Only a pulled header consumes the event; the list's pressed and focus state is
			// cleared so it shows no selection.
			if (state == 0
					|| state == 1) {
				syncState();// 同步状态
				listView.setPressed(false);
				listView.setFocusable(false);
				listView.setFocusableInTouchMode(false);
				lastState = state;
				result = true;
			}
		}
		return result;
	}

	/**
	 * 还原列表头部，直接收缩。
	 */
	public void restoreHeader() {
		// Called by PullHeaderTask at the end of its background work.
		state = MotionEvent.ACTION_CANCEL;
		new HideHeaderTask(this).execute(new Void[0]);
	}

	private void setIsAbleToPull(MotionEvent event) {

		View firstChild = listView.getChildAt(0);
		// An empty list has no first child and always allows pulling.
		if (firstChild != null) {
			if (listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0) { // 列表滚动到顶部
				if (!ableToPull) {
					// Re-anchors the drag start at the moment the list reaches its top, so the
					// pull distance counts from there.
					downRawY = event.getRawY();
				}
				ableToPull = true;
			} else {
				// Scrolling away from the top hides the header at once, without animation.
				if (headerParams.topMargin != hiddenMargin) {
					headerParams.topMargin = hiddenMargin;
					header.setLayoutParams(headerParams);
				}
				ableToPull = false;
			}
		} else {
			ableToPull = true;
		}

	}

	final void syncState() {
		if (lastState != state) {
		}
	}

	/**
	 * Paces the tasks' background loops; an interruption is printed and the loop goes on.
	 */
	final void sleepMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
