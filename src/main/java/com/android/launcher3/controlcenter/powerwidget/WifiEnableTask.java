package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

/**
 * Runs setWifiEnabled on an AsyncTask worker thread. Apps that target API 29 or later are refused
 * (false, and no broadcast follows): the tracker is then told so on the main thread.
 */
class WifiEnableTask extends AsyncTask<Void, Void, Boolean> {
    final WifiStateTracker outer;
    final WifiManager wifiManager;
    final boolean enable;
    final Context context;

    WifiEnableTask(WifiStateTracker outerThis, WifiManager wm, boolean e, Context context) {
        outer = outerThis;
        wifiManager = wm;
        enable = e;
        this.context = context;
    }
    @Override protected Boolean doInBackground(Void... args) {
        return wifiManager.setWifiEnabled(enable);
    }

    @Override protected void onPostExecute(Boolean done) {
        if (!done) {
            outer.onEnableRefused(context);
        }
    }
}
