/*
 * Keeps the control center's animating flag set from animation start to end; the click handlers
 * read that flag and ignore taps while it is true.
 */
package com.android.launcher3.controlcenter;

import android.view.animation.Animation;

class ControlCenterAnimationListener implements Animation.AnimationListener {
    final ControlCenter center;

    ControlCenterAnimationListener(ControlCenter controlCenter) {
        center = controlCenter;
    }

	public void onAnimationEnd(Animation paramAnimation) {
    	center.animating = false;
	}

    public void onAnimationRepeat(Animation paramAnimation) {

    }

    public void onAnimationStart(Animation paramAnimation) {
    	center.animating = true;
    }
}
