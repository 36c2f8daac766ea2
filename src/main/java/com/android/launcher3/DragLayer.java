/*
 * Frame layout that routes touches to the drag controller. While a drag runs it intercepts every
 * touch from its children and passes it to the controller. Otherwise touches flow as in a plain
 * frame layout.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The full-screen root of the home screen: it holds the workspace, the page dots and the hotseat,
 * and the panels shown over them. While an item is dragged, every touch goes to the drag.
 */
public class DragLayer extends FrameLayout {

	private DragController dragController;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setDragController(DragController controller) {
		dragController = controller;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting keeps child views from seeing the moves of a drag, so they all come to
		// onTouchEvent here.
		return dragController != null && dragController.isDragging() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The controller answers false when no drag runs, and the frame layout's normal handling
		// takes over.
		return dragController != null && dragController.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
