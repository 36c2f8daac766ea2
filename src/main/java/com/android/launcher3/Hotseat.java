/*
 * Acts as a drop target and drag listener for a single-row cell layout whose size comes from the
 * device profile. A drag that starts in the row removes the item's column. While the item hovers,
 * one column at a time is opened at the pointer, moved as the pointer moves and closed on exit. A
 * drop hands the opened column to Launcher.moveItem, and onDragEnd reopens the origin column when
 * nothing was dropped. openCol, originCol and dropped carry this state between callbacks and are
 * reset when the drag ends.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The row of apps below the pages, the same on every page. A dragged app makes the others shift
 * aside to open a slot where it is held; the slot of an app dragged out of the row closes.
 */
public class Hotseat extends FrameLayout implements DropTarget, DragController.DragListener {

	private HotseatCellLayout layout;
	/** Column opened for the dragged item, or -1. */
	private int openCol = -1;
	/** Column that the dragged item left in this row, or -1. */
	private int originCol = -1;
	private boolean dropped;

	public Hotseat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		layout = (HotseatCellLayout) findViewById(com.niuplay.launcher.R.id.layout);
		CellLayoutSpec spec = LauncherAppState.getInstance().getDeviceProfile().getHotseatLayoutSpec();
		layout.initGrid((int) spec.cellCount, 1);
	}

	public HotseatCellLayout getLayout() {
		return layout;
	}

	/** Items in the row other than the dragged one. */
	private int otherItems(DragController.DragObject d) {
		int count = layout.getShortcutsAndWidgets().getChildCount();
		// The dragged view still counts as a child while it came from this row, so it is left out
		// of the count.
		return d.view.getParent() == layout.getShortcutsAndWidgets() ? count - 1 : count;
	}

	@Override
	public void onDragStart(DragController.DragObject d) {
		if (d.source == layout) {
			originCol = d.info.cellX;
			layout.shiftChildren(d.view, originCol, originCol, CellOperation.REMOVE);
		}
	}

	@Override
	public void onDragEnd(DragController.DragObject d) {
		if (originCol >= 0 && !dropped && d.info.container == ItemInfo.CONTAINER_HOTSEAT) {
			// The item stays where it was: the row opens its slot again.
			layout.shiftChildren(d.view, originCol, originCol, CellOperation.ADD);
		}
		layout.syncChildPositions();
		originCol = -1;
		dropped = false;
	}

	@Override
	public void onDragEnter(DragController.DragObject d) {
	}

	@Override
	public void onDragOver(DragController.DragObject d) {
		int others = otherItems(d);
		// A full row, or an item wider or taller than one cell, opens nothing, so acceptDrop then
		// refuses it.
		if (others >= layout.getCountX() || d.info.spanX > 1 || d.info.spanY > 1) {
			return;
		}
		int[] cell = new int[2];
		layout.pointToCellCoords(d.x - Launcher.getInstance().getDragController().rectInDragLayer(layout).left, 0, cell);
		// The column is capped at the number of other items: with two others, a point over column
		// 3 opens column 2, right after them.
		int col = Math.min(cell[0], others);
		if (col != openCol) {
			closeOpenCol(d);
			layout.shiftChildren(d.view, col, col, CellOperation.ADD);
			openCol = col;
		}
	}

	private void closeOpenCol(DragController.DragObject d) {
		if (openCol >= 0) {
			layout.shiftChildren(d.view, openCol, openCol, CellOperation.REMOVE);
			openCol = -1;
		}
	}

	@Override
	public void onDragExit(DragController.DragObject d) {
		closeOpenCol(d);
	}

	@Override
	public boolean acceptDrop(DragController.DragObject d) {
		return openCol >= 0;
	}

	@Override
	public void onDrop(DragController.DragObject d) {
		int col = openCol;
		openCol = -1;
		dropped = true;
		Launcher.getInstance().moveItem(d, layout, ItemInfo.CONTAINER_HOTSEAT, col, col, 0);
	}
}
