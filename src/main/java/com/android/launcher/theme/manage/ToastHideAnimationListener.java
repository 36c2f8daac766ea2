/*
 * Paired with ToastShowAnimationListener. The show side makes the loading tip visible when the
 * slide-in starts, and this side removes it only after the slide-out has finished, so the tip
 * stays drawn while it moves.
 */
package com.android.launcher.theme.manage;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the loading tip once it has slid out.
 */
class ToastHideAnimationListener implements Animation.AnimationListener {
	final OnlineThemeFragment fragment;

	ToastHideAnimationListener(final OnlineThemeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the tip also stops taking layout space.
		fragment.loadingToast.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
