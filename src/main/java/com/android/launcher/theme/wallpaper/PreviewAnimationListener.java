/*
 * Shows and hides the preview image in the opposite sense to the toolbar, because toggleControls
 * fades it the other way. The preview is made visible as its fade-in starts while controls are
 * hidden, and set to GONE once its fade-out ends while controls are shown.
 */
package com.android.launcher.theme.wallpaper;

import android.view.View;
import android.view.animation.Animation;

class PreviewAnimationListener implements Animation.AnimationListener {
    final WallpaperChooseActivity activity;

    PreviewAnimationListener(WallpaperChooseActivity chooseActivity) {
        activity = chooseActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When controls are hidden the preview was fading in, so nothing is needed at the end.
        if (activity.controlsHidden) {
        } else {
            activity.previewImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.controlsHidden) {
            activity.previewImage.setVisibility(View.VISIBLE);
        }
    }
}
