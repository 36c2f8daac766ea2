package com.android.launcher3.controlcenter.powerwidget;

import android.content.Intent;

class CameraRunnable implements Runnable {
	final CameraButton button;

	CameraRunnable(CameraButton button) {
		this.button = button;
	}

	public void run()
	{
		// Uses the context stored by the button's last refresh.
		this.button.context.startActivity(new Intent("android.media.action.STILL_IMAGE_CAMERA"));
	}
}
