/*
 * Control-center power button for Wi-Fi. A tap records an analytics event, shows a loading state
 * for 500 ms and asks the shared WifiStateTracker to flip Wi-Fi. On each redraw it picks the
 * themed on or off icon from the tracker's mapped state. Broadcasts matching its filter go
 * straight to the tracker.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher.theme.ThemeManager;

public class WifiToggleWidget extends PowerButton {
	static final int MSG_WIFI_LOAD = 1001;
	/**
	 * Static, so every instance shares one pending and deferred state in the tracker.
	 */
	private static final ToggleStateTracker tracker = new WifiStateTracker();
	public Handler loadingHandler = new WifiToggleHandler(this);

	public WifiToggleWidget() {
		this.name = "toggleWifi";
	}

	@Override
	protected void updateState(Context context) {
		state = tracker.getState(context);
		switch (state) {
			case ToggleStateTracker.WIDGET_STATE_ENABLED:
				icon = ThemeManager.getInstance(this.context).getCurrentTheme(this.context)
						.getDrawable("launcher_theme_image_cc_power_wifi_on");
				break;
			case ToggleStateTracker.WIDGET_STATE_DISABLED:
				icon = ThemeManager.getInstance(this.context).getCurrentTheme(this.context)
						.getDrawable("launcher_theme_image_cc_power_wifi_off");
				break;
			// While Wi-Fi is switching, the icon shows the last requested state. A tap that turns
			// Wi-Fi on sets isOn to true, so ENABLING draws the on icon.
			case ToggleStateTracker.WIDGET_STATE_TRANSITION:
				if (tracker.isOn()) {
					icon = ThemeManager.getInstance(this.context).getCurrentTheme(this.context)
							.getDrawable("launcher_theme_image_cc_power_wifi_on");
				} else {
					icon = ThemeManager.getInstance(this.context).getCurrentTheme(this.context)
							.getDrawable("launcher_theme_image_cc_power_wifi_off");
				}
				break;
		}
	}

	@Override
	protected void onToggle(Context context) {
		GAHelper.getInstance(context).sendEvent("按钮点击事件", "控制中心WIFI", "WIFI", 0l);
		startLoading();
		// Removing the queued message first makes rapid taps restart the 500 ms timer instead of
		// ending loading early.
		loadingHandler.removeMessages(MSG_WIFI_LOAD);
		loadingHandler.sendEmptyMessageDelayed(MSG_WIFI_LOAD, 500);
		tracker.updateState(context);
	}

	@Override
	protected boolean onLongPress(Context context) {
		return false;
	}

	@Override
	public void onBroadcast(Context context, Intent intent) {
		tracker.onReceive(context, intent);
	}

	@Override
	protected IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// This broadcast is received, but the tracker acts only on WIFI_STATE_CHANGED_ACTION.
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		return filter;
	}
}
