package com.android.launcher3.controlcenter;

import android.os.Handler;
import android.os.Message;

class BrightnessHandler extends Handler {
	final BrightnessLayout layout;

	BrightnessHandler(BrightnessLayout brightnessLayout) {
		layout = brightnessLayout;
	}

	@Override
	public void handleMessage(final Message message) {
		// Only MSG_REFRESH passes true; any other message code passes false.
		layout.handleBrightnessUpdate(message.what == BrightnessLayout.MSG_REFRESH);
	}
}
