/*
 * Makes AnimationView's contentView visible when the animation it is set on starts, so the fade is
 * seen from its first frame. Nothing happens at the end or on a repeat, so the content stays
 * shown.
 */
package com.android.launcher.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * The fade of AnimationView's content after the circle has covered the view: the content, hidden
 * while the circle grows, becomes visible as the fade starts.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final AnimationView view;

	AnimationEndListener(AnimationView animationView) {
		view = animationView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.contentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
