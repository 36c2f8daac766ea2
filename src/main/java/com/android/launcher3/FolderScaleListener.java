/*
 * Shows the overlay and its background when an opening animation starts, and hides both with GONE
 * when a closing one ends. IntegrateFolderTitleStrip.close calls onAnimationEnd directly with null
 * to close without animation; this works because the animation argument is never read.
 */
package com.android.launcher3;

import android.view.View;
import android.view.animation.Animation;

/**
 * Follows the folder overlay growing in or shrinking away: once it has shrunk away, the overlay
 * and its blurred background are hidden.
 */
public class FolderScaleListener implements Animation.AnimationListener {

	private final FolderRootLayout root;
	private final boolean isOpening;

	public FolderScaleListener(FolderRootLayout root, boolean isOpening) {
		this.root = root;
		this.isOpening = isOpening;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (isOpening) {
			root.setVisibility(View.VISIBLE);
			root.backgroundView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!isOpening) {
			root.setVisibility(View.GONE);
			root.backgroundView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
