/*
 * Callbacks from DragController: enter, over on each move, exit as the finger crosses the view,
 * and on release acceptDrop, with onDrop only if it returns true.
 */
package com.android.launcher3;

/**
 * A view that takes dragged items. The drag controller finds it by its place on the screen.
 */
public interface DropTarget {

	void onDragEnter(DragController.DragObject d);

	void onDragOver(DragController.DragObject d);

	void onDragExit(DragController.DragObject d);

	/** Whether the item can be dropped here now; if not, it goes back to where it was. */
	boolean acceptDrop(DragController.DragObject d);

	void onDrop(DragController.DragObject d);
}
