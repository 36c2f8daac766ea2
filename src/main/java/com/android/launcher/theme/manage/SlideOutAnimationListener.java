/*
 * Sets the online wallpaper fragment's loadingToast to GONE when its slide-out animation ends, so
 * the view stays visible while it moves and then takes no layout space.
 */
package com.android.launcher.theme.manage;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the loading toast once it has slid out.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
	final ThemeOnlineWallpaperFragment fragment;

	SlideOutAnimationListener(final ThemeOnlineWallpaperFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.loadingToast.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
