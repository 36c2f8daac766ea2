/*
 * Switches the control center that directly holds the internal widget layout to the system widget
 * panel, unless the parent is something else or an animation is running.
 */
package com.android.launcher3.controlcenter;

import android.view.ViewParent;

class ShowSystemWidgetRunnable implements Runnable {
	final AddInternalWidgetLayout layout;

	ShowSystemWidgetRunnable(AddInternalWidgetLayout addInternalWidgetLayout) {
		layout = addInternalWidgetLayout;
	}

	public void run() {
		ViewParent vp = layout.getParent();
		if (vp != null && vp instanceof ControlCenter) {
			ControlCenter cc = (ControlCenter) vp;
			if (!cc.animating) {
				cc.showPanel(ControlCenterPanel.ADD_SYSTEM_WIDGET);
			}
		}
	}
}
