/*
 * When a row in the system widget list is clicked, closes the enclosing control center and queues
 * AddSystemWidgetRunnable with that row's position, which then adds the widget.
 */
package com.android.launcher3.controlcenter;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

class SystemWidgetClickListener implements AdapterView.OnItemClickListener {
	final AddSystemWidgetLayout layout;

	SystemWidgetClickListener(AddSystemWidgetLayout addSystemWidgetLayout) {
		layout = addSystemWidgetLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ViewParent vp = this.layout.getParent();
		// Only a ControlCenter as direct parent is handled, and the animating flag is not checked
		// here, unlike the menu buttons.
		if (vp != null && vp instanceof ControlCenter) {
			ControlCenter cc = (ControlCenter) vp;
			cc.close(new AddSystemWidgetRunnable(this,
					position));
		}
	}
}
