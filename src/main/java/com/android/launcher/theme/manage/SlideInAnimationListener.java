/*
 * Makes the online wallpaper fragment's loadingToast visible when its slide-in animation starts,
 * so the toast is shown while it moves in; the end and repeat callbacks do nothing.
 */
package com.android.launcher.theme.manage;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the loading toast as it starts sliding in.
 */
class SlideInAnimationListener implements Animation.AnimationListener {
	final ThemeOnlineWallpaperFragment fragment;

	SlideInAnimationListener(final ThemeOnlineWallpaperFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.loadingToast.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
