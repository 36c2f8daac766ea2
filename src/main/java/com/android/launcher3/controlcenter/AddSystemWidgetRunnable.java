/*
 * Runs after the control center closes: it looks up the clicked row in the system widget list by
 * position and has the layout's host add that provider's widget.
 */
package com.android.launcher3.controlcenter;

import android.appwidget.AppWidgetProviderInfo;

class AddSystemWidgetRunnable implements Runnable {
	final SystemWidgetClickListener owner;
	final int position;

	AddSystemWidgetRunnable(
			SystemWidgetClickListener systemWidgetClickListener, int position) {
		owner = systemWidgetClickListener;
		this.position = position;
	}

	public void run() {
		// The position comes from the list click, so it must still index the adapter's item list;
		// an out-of-range position throws from the ArrayList.
		WidgetItem item = owner.layout.adapter.getItemAt(this.position);
		AppWidgetProviderInfo info = item.providerInfo;
		owner.layout.host.addAppWidget(info);
	}
}
