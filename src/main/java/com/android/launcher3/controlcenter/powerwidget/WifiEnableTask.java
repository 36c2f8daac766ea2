package com.android.launcher3.controlcenter.powerwidget;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

/**
 * Runs setWifiEnabled on an AsyncTask worker thread. Its boolean result is not checked here.
 */
class WifiEnableTask extends AsyncTask<Void, Void, Void> {
    final WifiStateTracker outer;
    final WifiManager wifiManager;
    final boolean enable;

    WifiEnableTask(WifiStateTracker outerThis, WifiManager wm, boolean e) {
        outer = outerThis;
        wifiManager = wm;
        enable = e;
    }
    @Override protected Void doInBackground(Void... args) {
        wifiManager.setWifiEnabled(enable);
        return null;
    }
}
