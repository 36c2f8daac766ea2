package com.android.launcher.download.callback;

public interface DownloadCancelCallback {

    void onCancel();
}
