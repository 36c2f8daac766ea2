package com.android.launcher3.controlcenter;

import android.view.animation.Animation;

import com.android.launcher3.Launcher;

/**
 * Listens to a hide animation of the whole control center. It flags the center as animating at the
 * start. At the end it runs the optional follow-up action first, then removes the center from the
 * launcher's root layout and resets the flag.
 */
class HideCenterAnimationListener implements Animation.AnimationListener {
    final ControlCenter center;
    final Runnable runnable;

    HideCenterAnimationListener(ControlCenter controlCenter, Runnable runnable) {
        center = controlCenter;
        this.runnable = runnable;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        if (runnable != null) {
            runnable.run();
        }
		// Removal comes after the action, so a failing action leaves the view attached.
		Launcher.getInstance().getRootLayout().removeView(center);
		center.animating = false;
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
       center.animating = true;
    }
}
