/*
 * Fixed grid sizes for the device: workspace pages of 4 columns by 5 rows, and a one-row hotseat
 * of 4 cells, each kept as a CellLayoutSpec.
 */
package com.android.launcher3;

/**
 * The grid of this device: the workspace pages and the hotseat row.
 */
public class DeviceProfile {

	public static final int COLUMNS = 4;
	public static final int ROWS = 5;
	public static final int HOTSEAT_CELLS = 4;

	/**
	 * 4 by 5 gives 20 cells per page.
	 */
	private final CellLayoutSpec cellLayoutSpec = new CellLayoutSpec(COLUMNS, ROWS, COLUMNS * ROWS);
	private final CellLayoutSpec hotseatLayoutSpec = new CellLayoutSpec(HOTSEAT_CELLS, 1, HOTSEAT_CELLS);

	public CellLayoutSpec getCellLayoutSpec() {
		return cellLayoutSpec;
	}

	public CellLayoutSpec getHotseatLayoutSpec() {
		return hotseatLayoutSpec;
	}
}
