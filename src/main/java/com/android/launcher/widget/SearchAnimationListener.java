/*
 * Ties a search animation to SearchUI. The input method is closed as the animation starts, the
 * launcher's finishSearchAnimation runs when it ends, and repeats are ignored.
 */
package com.android.launcher.widget;

import android.view.animation.Animation;

class SearchAnimationListener implements Animation.AnimationListener {
    final SearchUI searchUI;

    SearchAnimationListener(final SearchUI searchUI) {
        super();
        this.searchUI = searchUI;
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
        this.searchUI.closeInputMethod();
    }

    public void onAnimationEnd(final Animation animation) {
        this.searchUI.launcher.finishSearchAnimation();
    }
}
