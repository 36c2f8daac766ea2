/*
 * An animation listener for a WeatherView's fade-out that acts only when the animation ends. The
 * optional follow-up task runs first, while the view is still attached, and then the view's
 * removal is posted to its parent.
 */
package com.android.launcher3.weather;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Ends the panel's fade-out: runs the follow-up, then takes the panel off its parent.
 */
class FadeOutListener implements Animation.AnimationListener {

    final WeatherView view;
    final Runnable endTask;

    FadeOutListener(WeatherView view, Runnable endTask) {
        this.view = view;
        this.endTask = endTask;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // endTask may be null; the view is removed either way.
        if (endTask != null) {
            endTask.run();
        }
        final ViewGroup parent = (ViewGroup) view.getParent();
        // A view that has no parent by then is left alone.
        if (parent != null) {
            // Removed on the next loop, not while the parent is still drawing this animation.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(view);
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
