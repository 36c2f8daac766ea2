/*
 * Callback contract for download tasks being changed, added or updated.
 */
package com.android.launcher.download;

/**
 * 下载状态的监听
 */
public interface DownloadListener {

    void onChanged(Object obj);

    void onTaskAdded(DownloadTask dinfo);

    void onTaskUpdated(DownloadTask dinfo);
}
