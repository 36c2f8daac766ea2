/*
 * Persists one download task. It updates the existing row when one exists for the task's app id
 * and inserts a new row otherwise. The existence check and the write both run under
 * DownloadTaskManager.DB_LOCK, so no other database work in the manager can run between them.
 */
package com.android.launcher.download;

import android.database.sqlite.SQLiteDiskIOException;
import android.util.Log;

class SaveTaskRunnable implements Runnable {

    final DownloadTaskManager manager;
    final DownloadTask task;

    SaveTaskRunnable(DownloadTaskManager manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (DownloadTaskManager.DB_LOCK) {
            Log.d(DownloadTaskManager.TAG, "saveTaskToDB info appId = " + task.appId + " packId = " + task.packId);
            // isTaskSavedInDb takes the class monitor and then DB_LOCK again. Re-entering DB_LOCK
            // does not block, because this thread already holds it.
            if (DownloadTaskManager.isTaskSavedInDb(task)) {
                try {
                    Log.d(DownloadTaskManager.TAG, "saveTaskToDB info appId 2 = " + task.appId + " packId = " + task.packId);
                    // A disk I/O error is swallowed: the task stays unsaved until the next save,
                    // and the caller is not told.
                    manager.dbHelper.updateDownloadInfoItemByAppId(DownloadTaskManager.createDownloadInfo(task), false);
                    Log.d(DownloadTaskManager.TAG, "修改任务  saveTaskToDB " + " info.appId = " + task.appId + " info.appName = " + task.appName + " packId = " + task.packId);
                }catch (SQLiteDiskIOException e){

                }
            } else {
                try {
                    manager.dbHelper.saveEntityItem(DownloadTaskManager.createDownloadInfo(task), false);
                    Log.d(DownloadTaskManager.TAG, "增加任务  saveTaskToDB " + " info.appId = " + task.appId + " info.appName = " + task.appName + " packId = " + task.packId);
                }catch (SQLiteDiskIOException e){

                }
            }
        }
    }
}
