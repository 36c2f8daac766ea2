/*
 * Listens to a fade-out of the control center. It sets the animating flag when the fade starts.
 * When the fade ends it runs the given action if one was passed, detaches the center from the
 * launcher root layout, and clears the flag.
 */
package com.android.launcher3.controlcenter;

import android.view.animation.Animation;

import com.android.launcher3.Launcher;

 class FadeOutCenterAnimationListener implements Animation.AnimationListener {
    final ControlCenter center;
    final Runnable runnable;

    FadeOutCenterAnimationListener(ControlCenter controlCenter, Runnable runnable) {
        center = controlCenter;
        this.runnable = runnable;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        // A null runnable skips straight to removal, which is how a close without a follow-up
        // action behaves.
        if (runnable != null) {
            runnable.run();
        }
		Launcher.getInstance().getRootLayout().removeView(center);
		center.animating = false;
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
       center.animating = true;
    }
}
