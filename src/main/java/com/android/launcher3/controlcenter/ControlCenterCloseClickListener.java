/*
 * Closes the control center when clicked, passing no follow-up action to run after the close.
 */
package com.android.launcher3.controlcenter;

import android.view.View;

 class ControlCenterCloseClickListener implements View.OnClickListener {
    final ControlCenter center;

    ControlCenterCloseClickListener(ControlCenter controlCenter) {
        center = controlCenter;
    }

    public void onClick(View paramView) {
		center.close(null);
	}
}
