/*
 * Lays out a CellLayout's children on its cell grid. setupGrid stores the cell size and gaps, and
 * every measure pass feeds them to each child's CellLayout.LayoutParams through setupLp before
 * measuring that child at exactly lp.width by lp.height. onLayout then places each child at the
 * lp.x and lp.y that pass left behind, so setupGrid must run before measuring for the sizes to
 * come out right.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the items of a CellLayout and lays each out on its cells.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {

	private int cellWidth;
	private int cellHeight;
	private int widthGap;
	private int heightGap;

	public ShortcutAndWidgetContainer(Context context) {
		super(context);
	}

	public void setupGrid(int cellWidth, int cellHeight, int widthGap, int heightGap, int countX, int countY) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.widthGap = widthGap;
		this.heightGap = heightGap;
	}

	public void setupLp(CellLayout.LayoutParams lp) {
		lp.setup(cellWidth, cellHeight, widthGap, heightGap);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child must carry CellLayout.LayoutParams; the cast here and in onLayout throws
			// otherwise.
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
			setupLp(lp);
			child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
		}
		// Takes whatever size the parent offers, in any mode, so the children never size this
		// container.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
			child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
		}
	}
}
