package com.android.launcher.download.callback;

public interface DownloadCallback {

   void onDownloadClick();
}
