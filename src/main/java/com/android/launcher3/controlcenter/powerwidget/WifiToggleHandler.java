/*
 * Turns the widget's delayed MSG_WIFI_LOAD message into a stopLoading call, which ends the loading
 * state.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.os.Handler;
import android.os.Message;

class WifiToggleHandler extends Handler {
	final WifiToggleWidget widget;

	/**
	 * No looper is passed, so this handler runs on the looper of the thread that builds the
	 * widget.
	 */
	WifiToggleHandler(WifiToggleWidget widget) {
		this.widget = widget;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WifiToggleWidget.MSG_WIFI_LOAD:
			widget.stopLoading();
			break;
		}
		super.handleMessage(msg);
	};
}
