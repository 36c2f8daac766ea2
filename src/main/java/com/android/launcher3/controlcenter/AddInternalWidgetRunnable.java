/*
 * Runnable that calls addInternalWidget on the host of the layout held by its
 * CloseWidgetPanelRunnable.
 */
package com.android.launcher3.controlcenter;

/**
 * Follow-up for the close: asks the layout's host to add the internal widget.
 */
class AddInternalWidgetRunnable implements Runnable {
	final CloseWidgetPanelRunnable parent;

	AddInternalWidgetRunnable(CloseWidgetPanelRunnable closeWidgetPanelRunnable) {
		parent = closeWidgetPanelRunnable;
	}

	public void run() {
		parent.layout.host.addInternalWidget();
	}
}
