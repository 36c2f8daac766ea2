package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The full-screen root of the home screen: it holds the workspace, the page dots and the hotseat,
 * and the panels shown over them.
 */
public class DragLayer extends FrameLayout {

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
