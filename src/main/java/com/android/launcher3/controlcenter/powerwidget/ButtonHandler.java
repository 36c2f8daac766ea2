/*
 * Applies a button's icon and enabled state, after postUpdate, on the Looper of the thread that
 * created it. The message code is ignored. State 7 makes the tile unfocusable, unclickable and
 * disabled; any other value re-enables it.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.os.Handler;
import android.os.Message;

class ButtonHandler extends Handler {
	final PowerButton button;
	
	ButtonHandler(PowerButton button) {
		this.button = button;
	}
	
	public void handleMessage(Message msg) {
		if (this.button.iconView != null)
			this.button.iconView.setImageDrawable(this.button.icon);
		
		if (this.button.state == 7) {
			this.button.view.setFocusable(false);
			this.button.view.setClickable(false);
			this.button.view.setEnabled(false);
		} else {
			this.button.view.setEnabled(true);
			this.button.view.setFocusable(true);
			this.button.view.setClickable(true);
		}
	}
}
