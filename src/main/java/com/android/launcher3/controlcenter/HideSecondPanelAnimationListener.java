/*
 * Finishes hiding the second panel: when its animation ends, the panel is set GONE and
 * onSecondPanelHidden is called; when it starts, the animating flag is set.
 */
package com.android.launcher3.controlcenter;

import android.view.View;
import android.view.animation.Animation;

class HideSecondPanelAnimationListener implements Animation.AnimationListener {
    final ControlCenter center;

    HideSecondPanelAnimationListener(ControlCenter controlCenter) {
        center = controlCenter;
    }

    public void onAnimationEnd(Animation paramAnimation) {
		// Setting GONE before the callback means the second panel no longer takes space when the
		// control center reacts.
		center.secondPanel.setVisibility(View.GONE);
		center.onSecondPanelHidden();   
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
       center.animating = true;
    }
}
