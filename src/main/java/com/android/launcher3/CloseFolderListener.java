/*
 * Animation callback for the end of a folder close. It clears any animation still set on the
 * workspace, page indicator and hotseat, which drops the transform those animations kept applied.
 * It then lets the launcher accept drags again. Start and repeat events are ignored.
 */
package com.android.launcher3;

import android.view.animation.Animation;

/**
 * Once the workspace has grown back after the folder overlay closed, the launcher views drop their
 * kept scale and items can be dragged again.
 */
public class CloseFolderListener implements Animation.AnimationListener {

	private final FolderRootLayout root;

	public CloseFolderListener(FolderRootLayout root) {
		this.root = root;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Launcher launcher = root.launcher;
		launcher.getWorkspace().clearAnimation();
		launcher.getPageIndicator().clearAnimation();
		launcher.getHotseat().clearAnimation();
		// Dragging is turned back on only after the views are cleared, so a drag cannot start from
		// a still-scaled workspace.
		launcher.setDraggable(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
