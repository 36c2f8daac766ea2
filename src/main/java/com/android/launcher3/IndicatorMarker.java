/*
 * Holds the two drawable resource ids that a page dot switches between, the active one for the
 * current page.
 */
package com.android.launcher3;

/**
 * The pictures of one page dot: when its page is the current one, and when not.
 */
public class IndicatorMarker {

	final int activeDrawable;
	final int inactiveDrawable;

	public IndicatorMarker(int activeDrawable, int inactiveDrawable) {
		this.activeDrawable = activeDrawable;
		this.inactiveDrawable = inactiveDrawable;
	}
}
