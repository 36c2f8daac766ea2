/*
 * Runnable that shows one fixed temperature in a TextSwitcher when it runs.
 */
package com.android.launcher3.weather;

import android.widget.TextSwitcher;

class TemperatureTextUpdater implements Runnable {
	final TextSwitcher switcher;
	final AnimTemperatureView view;
	final int temperature;

	TemperatureTextUpdater(AnimTemperatureView view, TextSwitcher switcher,
			int temperature) {
		this.view = view;
		this.switcher = switcher;
		this.temperature = temperature;
	}

	@Override
	public void run() {
		// -1001 shows "-", -1002 shows a blank, and any other value shows its digits, e.g. 23
		// becomes "23".
		String text = temperature == -1001 ? "-"
				: (temperature == -1002 ? " " : temperature + "");
		switcher.setText(text);
	}
}
