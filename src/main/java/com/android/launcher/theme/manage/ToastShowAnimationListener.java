/*
 * Counterpart of ToastHideAnimationListener: the loading tip becomes visible when the slide-in
 * starts, so the animation is seen from its first frame, and it is left visible when the animation
 * ends.
 */
package com.android.launcher.theme.manage;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the loading tip as it starts sliding in.
 */
class ToastShowAnimationListener implements Animation.AnimationListener {
	final OnlineThemeFragment fragment;

	ToastShowAnimationListener(final OnlineThemeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Set before the first frame, because a view that is still GONE draws nothing while it
		// animates.
		fragment.loadingToast.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
