/*
 * Only the end of the animation does anything. The search box and openInputMethod are both reached
 * through the held SearchUI, whose searchBox must be set by then.
 */
package com.android.launcher.widget;

import android.view.animation.Animation;

class ShowAnimListener implements Animation.AnimationListener {
    final SearchUI searchUI;

    ShowAnimListener(final SearchUI searchUI) {
        super();
        this.searchUI = searchUI;
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }

    /**
     * Once the overlay is in place the search box takes focus and the input method opens.
     */
    public void onAnimationEnd(final Animation animation) {
        // Focus comes first, so the input method opens for the search box.
        this.searchUI.searchBox.requestFocus();
        this.searchUI.openInputMethod();
    }
}
