/*
 * Extends ViewPager so that touch interception and touch handling catch an
 * IllegalArgumentException from the superclass. The exception is printed and the event is reported
 * as not handled, so touch dispatch carries on instead of crashing.
 */
package com.android.launcher.theme.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * ViewPager that swallows IllegalArgumentException thrown during touch handling
 */
public class ThemeDetailsViewPager extends ViewPager {

	private static final String logTag = ThemeDetailsViewPager.class.getName();

	public ThemeDetailsViewPager(Context context) {
		super(context);
	}

	public ThemeDetailsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private VelocityTracker velocityTracker = null;
	private float touchX = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Not intercepting leaves the gesture with the child views.
		return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		
		try {
			return super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// The event counts as unconsumed after a caught exception.
		return false;
	}

}
