/*
 * Listens to a control center exit animation. It marks the center as animating at the start. At
 * the end it runs the optional follow-up action, removes the center from the launcher's root
 * layout, and clears the flag.
 */
package com.android.launcher3.controlcenter;

import android.view.animation.Animation;

import com.android.launcher3.Launcher;

 class DismissCenterAnimationListener implements Animation.AnimationListener {
    final ControlCenter center;
    final Runnable runnable;

    DismissCenterAnimationListener(ControlCenter controlCenter, Runnable runnable) {
        center = controlCenter;
        this.runnable = runnable;
    }
	
	public void onAnimationEnd(Animation paramAnimation) {
        // The action runs before the removal, so it still finds the control center attached to the
        // root layout.
        if (runnable != null) {
            runnable.run();
        }
		Launcher.getInstance().getRootLayout().removeView(center);
		// The flag is cleared last, so taps stay ignored until the view is gone.
		center.animating = false;
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
       center.animating = true; 
    }
}
