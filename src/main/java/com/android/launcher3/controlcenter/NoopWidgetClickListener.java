/*
 * Click listener with an empty body, so a view it is attached to takes clicks and does nothing
 * with them.
 */
package com.android.launcher3.controlcenter;

import android.view.View;

class NoopWidgetClickListener implements View.OnClickListener {
	final AddSystemWidgetLayout layout;

	NoopWidgetClickListener(AddSystemWidgetLayout addSystemWidgetLayout) {
		layout = addSystemWidgetLayout;
	}

	@Override
	public void onClick(View v) {

	}
}
