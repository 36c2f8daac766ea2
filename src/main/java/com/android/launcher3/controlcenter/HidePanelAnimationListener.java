/*
 * Finishes hiding the main panel: at the end of its animation the panel is set GONE and the
 * control center is told through onPanelHidden; at the start animating is set.
 */
package com.android.launcher3.controlcenter;

import android.view.View;
import android.view.animation.Animation;

class HidePanelAnimationListener implements Animation.AnimationListener {
    final ControlCenter center;

    HidePanelAnimationListener(ControlCenter controlCenter) {
        center = controlCenter;
    }

    public void onAnimationEnd(Animation paramAnimation) {
		// The panel is already GONE when onPanelHidden runs, so the callback sees it out of
		// layout.
		center.panel.setVisibility(View.GONE);
		center.onPanelHidden();
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
       center.animating = true;
    }
}
