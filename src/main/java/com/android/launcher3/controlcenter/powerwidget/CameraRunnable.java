package com.android.launcher3.controlcenter.powerwidget;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.dalnovex.launcher.ui.LauncherToast;
import com.niuplay.launcher.R;

class CameraRunnable implements Runnable {
	final CameraButton button;

	CameraRunnable(CameraButton button) {
		this.button = button;
	}

	public void run()
	{
		// Uses the context stored by the button's last refresh. A device without a camera app
		// gets the toast.
		try {
			this.button.context.startActivity(new Intent("android.media.action.STILL_IMAGE_CAMERA"));
		} catch (ActivityNotFoundException e) {
			LauncherToast.getInstance().show(this.button.context, R.string.open_camera_fail);
		}
	}
}
