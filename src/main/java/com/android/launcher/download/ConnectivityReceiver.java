/*
 * Keeps no state besides the manager; each broadcast becomes one empty message on the manager's
 * handler, so what the change means for the tasks is decided on that handler's thread.
 */
package com.android.launcher.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends the download manager its Wi-Fi policy message (4) on each connectivity change. The state
 * that is current when the receiver is registered is no change and is left alone.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final ApkDownloadManager downloadManager;

    ConnectivityReceiver(ApkDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The replay of the last sticky broadcast, delivered as soon as the receiver is
        // registered, is skipped here.
        if (!isInitialStickyBroadcast()) {
            downloadManager.handler.sendEmptyMessage(4);
        }
    }
}
