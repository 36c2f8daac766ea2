/*
 * Relays download-manager events to a ThemeDownloadStateManagerDelegated. Added and updated tasks
 * count only when their appId matches the shown element's elemId, so events for other downloads
 * are ignored.
 */
package com.android.launcher.theme.logic;

import android.util.Log;

import com.android.launcher.download.DownloadListenerHandler;
import com.android.launcher.download.DownloadTask;

class DownloadTaskListener extends DownloadListenerHandler {
    
    final ThemeDownloadStateManagerDelegated owner;
    
    DownloadTaskListener(ThemeDownloadStateManagerDelegated mgr) {
        owner = mgr;
    }
    
    @Override
    public void onTaskUpdated(DownloadTask info) {
        // 更新删除任务允许验证是当前的任务
        if (owner.elemInfo != null && info.appId == owner.elemInfo.elemId) {
            owner.progressView.setTag(info);
            owner.updateDownloadButton(info);
            owner.onTaskStateChanged(info);
        }
    }
    
    @Override
    public void onTaskAdded(DownloadTask info) {
        if (owner.elemInfo != null
                && info.appId == owner.elemInfo.elemId) {
            Log.d(ThemeDownloadStateManagerDelegated.TAG, "onUpdateTaskProgress");
            // An added task only moves the progress bar; the button label changes on a later
            // update event.
            owner.updateProgress(info);
        }
    }
    
    @Override
    public void onChanged(Object task) {
        // Any change refreshes the button, whatever the task; null is enough because
        // updateDownloadButton re-reads the live task itself.
        owner.updateDownloadButton(null);
    }
    
}
