/*
 * Does for the wallpaper button what ActionBarAnimationListener does for the action bar. The
 * button is shown as a fade-in starts and removed from layout after a fade-out ends, depending on
 * controlsHidden.
 */
package com.android.launcher.theme.wallpaper;

import android.view.View;
import android.view.animation.Animation;

class ButtonAnimationListener implements Animation.AnimationListener {
    final WallpaperChooseActivity activity;

    ButtonAnimationListener(WallpaperChooseActivity chooseActivity) {
        activity = chooseActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.controlsHidden) {
            activity.wallpaperButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Making the view visible at the start lets the fade-in be seen from zero alpha upward.
        if (!activity.controlsHidden) {
            activity.wallpaperButton.setVisibility(View.VISIBLE);
        }
    }
}
