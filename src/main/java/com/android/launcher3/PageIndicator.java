/*
 * addMarkers appends one ImageView child per marker and keeps the marker list parallel to the
 * child views. setActiveMarker then pairs marker i with child i when it picks the lit or unlit
 * drawable for each dot.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of page dots, one per page, the current page's dot lit.
 */
public class PageIndicator extends LinearLayout {

	private final ArrayList<IndicatorMarker> markers = new ArrayList<IndicatorMarker>();
	private int activeMarker;

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void removeAllMarkers(boolean allowAnimations) {
		// Markers and child views are cleared together so their indexes stay aligned for
		// setActiveMarker.
		markers.clear();
		removeAllViews();
		activeMarker = 0;
	}

	public void addMarkers(ArrayList<IndicatorMarker> newMarkers, boolean allowAnimations, boolean activateFirst) {
		// Dot side is 8dp in pixels, e.g. 16 px at density 2.0, with half of that, 8 px, as both
		// left and right margin.
		int size = (int) (getResources().getDisplayMetrics().density * 8);
		for (IndicatorMarker marker : newMarkers) {
			ImageView dot = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = size / 2;
			addView(dot, lp);
			markers.add(marker);
		}
		// With activateFirst false the previous index is kept and reapplied, so the newly added
		// dots still get their drawables.
		setActiveMarker(activateFirst ? 0 : activeMarker);
	}

	/**
	 * index is not range-checked; a value outside the markers simply leaves every dot unlit.
	 */
	public void setActiveMarker(int index) {
		activeMarker = index;
		for (int i = 0; i < markers.size(); i++) {
			IndicatorMarker marker = markers.get(i);
			((ImageView) getChildAt(i)).setImageResource(i == index ? marker.activeDrawable : marker.inactiveDrawable);
		}
	}

	public int getActiveMarker() {
		return activeMarker;
	}
}
