/*
 * Closes the control center that directly holds the internal widget layout, then runs
 * AddInternalWidgetRunnable; any other parent makes it do nothing.
 */
package com.android.launcher3.controlcenter;

import android.view.ViewParent;

class CloseWidgetPanelRunnable implements Runnable {
	final AddInternalWidgetLayout layout;

	CloseWidgetPanelRunnable(AddInternalWidgetLayout addInternalWidgetLayout) {
		layout = addInternalWidgetLayout;
	}

	public void run() {
		ViewParent vp = layout.getParent();
		if (vp != null && vp instanceof ControlCenter) {
			ControlCenter cc = (ControlCenter) vp;
			cc.close(new AddInternalWidgetRunnable(this));
		}
	}
}
