/*
 * Handles MobileDataButton's delayed message 1001 on the button's Looper. It hides the spinner and
 * refreshes with the button's stored context.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.os.Handler;
import android.os.Message;

class MobileDataHandler extends Handler {
	final MobileDataButton owner;

	MobileDataHandler(MobileDataButton button) {
		this.owner = button;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1001:
			this.owner.stopLoading();
			this.owner.refresh(this.owner.context);
		default:
			super.handleMessage(paramMessage);
		}
	}
}
