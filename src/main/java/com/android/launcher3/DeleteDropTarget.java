/*
 * Drop target and drag listener in one view, hidden except while a drag runs. On drag start it
 * picks the icon's mode from whether the item is a folder, then shows and animates in. Entering
 * flips the icon's state and leaving resets it. A drop either hands a folder to the launcher to
 * dissolve, or asks the system to uninstall the app's package.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher.widget.UnInstallIcon;
import com.niuplay.launcher.R;

/**
 * The uninstall target at the top of the screen: it shows while an item is dragged, as a bin for
 * an app. An app dropped on it goes to the system's uninstall and its icon goes back. For a folder
 * it shows as "dissolve": a folder dropped on it gives its apps back to the home screen.
 */
public class DeleteDropTarget extends FrameLayout implements DropTarget, DragController.DragListener {

	private UnInstallIcon icon;

	public DeleteDropTarget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (UnInstallIcon) findViewById(R.id.uninstall_icon);
	}

	@Override
	public void onDragStart(DragController.DragObject d) {
		// Folders get one icon mode and every other item gets the other; resetting first clears a
		// highlight left over from an earlier drag.
		icon.setMode(d.info instanceof FolderInfo ? 1 : 2);
		icon.resetState();
		setVisibility(View.VISIBLE);
		icon.animateIn();
	}

	@Override
	public void onDragEnd(DragController.DragObject d) {
		icon.animateOut();
		setVisibility(View.GONE);
	}

	@Override
	public void onDragEnter(DragController.DragObject d) {
		// Each enter flips the state and each exit resets it, so a toggle never lasts past a
		// visit.
		icon.toggleState();
	}

	@Override
	public void onDragOver(DragController.DragObject d) {
	}

	@Override
	public void onDragExit(DragController.DragObject d) {
		icon.resetState();
	}

	@Override
	public boolean acceptDrop(DragController.DragObject d) {
		// `&&` binds tighter than `||`. So any folder is accepted, an app only when it has a
		// component, and anything else is refused.
		return d.info instanceof FolderInfo || d.info instanceof AppInfo && ((AppInfo) d.info).getComponent() != null;
	}

	@Override
	public void onDrop(DragController.DragObject d) {
		if (d.info instanceof FolderInfo) {
			Launcher.getInstance().dissolveFolder(d);
			return;
		}
		// The cast and getComponent are only reached after acceptDrop passed an AppInfo with a
		// component.
		String pkg = ((AppInfo) d.info).getComponent().getPackageName();
		Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", pkg, null));
		// FLAG_ACTIVITY_NEW_TASK lets the uninstall screen start even when the context is not an
		// activity.
		getContext().startActivity(uninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
