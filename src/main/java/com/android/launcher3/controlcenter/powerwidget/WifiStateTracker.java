package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.LauncherToast;

final class WifiStateTracker extends ToggleStateTracker {
	@Override
	public int queryState(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Without a Wi-Fi service the state is UNKNOWN, which getState reports as TRANSITION.
		return (wifiManager != null) ? mapWifiState(wifiManager.getWifiState()) : WIDGET_STATE_UNKNOWN;
	}

	@Override
	public void updateState(Context context) {
		super.updateState(context);
		LauncherToast t = LauncherToast.getInstance();
		// Unboxing is safe here because super.updateState always assigns currentState. The toast
		// names the requested state even when the change was deferred.
		if(!currentState){
			t.show(context, R.string.close_wifi);
		}else{
			t.show(context, R.string.open_wifi);
		}
	}
	
	@Override
	protected void applyState(Context context, boolean desiredState) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (null != wifiManager) {
			// setWifiEnabled runs off the main thread. The tracker learns the outcome from the
			// WIFI_STATE_CHANGED_ACTION broadcast, or from the task when the switch is refused.
			new WifiEnableTask(this, wifiManager, desiredState, context).execute();
		}
	}

	/**
	 * The system would not switch Wi-Fi for the app: the pending request ends on the state that
	 * stays, and the system's Wi-Fi panel (API 29+) lets the user switch it.
	 */
	void onEnableRefused(Context context) {
		handleStateChange(context, queryState(context));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (RuntimeException e) {
				Log.w("WifiStateTracker", "No Wi-Fi panel", e);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				// A missing extra reads as -1, which maps to UNKNOWN and leaves the pending state
				// untouched.
				handleStateChange(context, mapWifiState(intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE,
						-1)));
            }
		}
	}

	private static int mapWifiState(final int state) {
		switch (state) {
		case WifiManager.WIFI_STATE_ENABLED:
			return WIDGET_STATE_ENABLED;
		case WifiManager.WIFI_STATE_DISABLED:
			return WIDGET_STATE_DISABLED;
		case WifiManager.WIFI_STATE_ENABLING:
			return WIDGET_STATE_TURNING_ON;
		case WifiManager.WIFI_STATE_DISABLING:
			return WIDGET_STATE_TURNING_OFF;
		default:
			return WIDGET_STATE_UNKNOWN;
		}
	}
}
