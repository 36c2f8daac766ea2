/*
 * Keeps a grid's column, row and cell counts as floats and splits a parent size evenly among
 * cells; integer division drops the remainder.
 */
package com.android.launcher3;

/**
 * Size of a cell grid: its columns, rows and cells, and the cell size for a given parent size.
 */
public class CellLayoutSpec {

	public final float numColumns;
	public final float numRows;
	public final float cellCount;

	public CellLayoutSpec(int numColumns, int numRows, int cellCount) {
		this.numColumns = numColumns;
		this.numRows = numRows;
		this.cellCount = cellCount;
	}

	/** Width of one of count cells side by side in parentWidth. */
	public int computeCellWidth(int parentWidth, int count) {
		// A count of zero or less returns the whole parent size and avoids dividing by zero; for
		// example, 1080 over 4 gives 270.
		return count > 0 ? parentWidth / count : parentWidth;
	}

	/** Height of one of count rows stacked in parentHeight. */
	public int computeCellHeight(int parentHeight, int count) {
		return count > 0 ? parentHeight / count : parentHeight;
	}
}
