/*
 * Click listener that ignores clicks; attaching it makes the view consume taps without acting on
 * them.
 */
package com.android.launcher3.controlcenter;

import android.view.View;

class NoopBrightnessClickListener implements View.OnClickListener {
	final BrightnessLayout layout;

	NoopBrightnessClickListener(BrightnessLayout brightnessLayout) {
		layout = brightnessLayout;
	}
	@Override
	public void onClick(View v) {
	}

}
