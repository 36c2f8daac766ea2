/*
 * Filled in by CellLayout's findPlacement or findSimplePlacement and read by commitPlacement and
 * animatePlacement. One object can be reused, because each search clears moved and sets isValid.
 */
package com.android.launcher3;

import android.view.View;

import java.util.HashMap;

/**
 * A place for a dragged item in a CellLayout, with the cells that the items it pushes aside move
 * to. Its score is higher the nearer the place is to where the item was dropped.
 */
public class CandidatePlacement {

	public boolean isValid;
	public int cellX;
	public int cellY;
	public int spanX;
	public int spanY;
	/** Distance in cells from the dropped point to the place. */
	float distance;
	/** New cells {x, y} of the items that this placement moves. */
	final HashMap<View, int[]> moved = new HashMap<View, int[]>();

	public CandidatePlacement(CellLayout layout) {
	}

	/** Nearer places score higher; each item pushed aside costs a little. */
	public float getScore() {
		// An invalid placement scores negative infinity, below any valid one. A place 1.5 cells
		// away that moves 2 items scores -1.7.
		return isValid ? -(distance + moved.size() * 0.1f) : Float.NEGATIVE_INFINITY;
	}
}
