/*
 * All three animation callbacks have empty bodies, so attaching this listener changes nothing when
 * a fade starts, repeats or ends; the activity it is given is only stored.
 */
package com.android.launcher.splash;

import android.view.animation.Animation;

/**
 * Listens to the fade-ins of the title, slogan, button and hint. The faded view stays shown (the
 * fades fill after), and no fade end closes the splash: only its button does (FinishClickListener).
 */
class FadeEndListener implements Animation.AnimationListener {

    final SplashActivity activity;

    FadeEndListener(SplashActivity a) {
        activity = a;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
