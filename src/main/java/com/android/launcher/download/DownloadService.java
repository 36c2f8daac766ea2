/*
 * Pairs the download manager singleton with a started service, so the process has a running
 * component while downloads go on. The static running flag is set in onCreate() and cleared in
 * onDestroy(), and it lets getDownloadManager() skip startService() while the service is up.
 */
package com.android.launcher.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.android.launcher3.LauncherApplication;

/**
 * Keeps the theme downloads going: owns the process's ApkDownloadManager and, while it runs,
 * passes connectivity changes to it (Wi-Fi connects: stopped tasks resume; it goes: running ones
 * stop). Started by the first getDownloadManager().
 */
public class DownloadService extends Service {
    static final String TAG = "DownloadService";

    private static boolean running;

    private ConnectivityReceiver connectivityReceiver;

    public static ApkDownloadManager getDownloadManager() {
        Context context = LauncherApplication.getInstance();
        if (!running) {
            try {
                context.startService(new Intent(context, DownloadService.class));
            } catch (IllegalStateException e) {
                // Not allowed from the background; the next call from the foreground starts it.
                Log.w(TAG, "cannot start the download service now", e);
            }
        }
        // The manager is returned even when the service could not be started, since getInstance()
        // does not need the service.
        return ApkDownloadManager.getInstance(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        connectivityReceiver = new ConnectivityReceiver(ApkDownloadManager.getInstance(this));
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: the system does not recreate the service after it kills the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        running = false;
        // Every task is saved on the way out, so progress made since the last save is kept.
        ApkDownloadManager.getInstance(this).taskRegistry.saveAllTasks();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
