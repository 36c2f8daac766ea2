/*
 * Writes every task in the given list back to the database as one update per task, matched by app
 * id. It holds the manager's taskLock for the whole loop, so list changes made under that lock
 * wait, and it takes DB_LOCK separately for each row.
 */
package com.android.launcher.download;

import android.database.sqlite.SQLiteDiskIOException;
import android.util.Log;

import java.util.List;

class SaveTasksRunnable implements Runnable {

    final DownloadTaskManager manager;
    private final List<DownloadTask> tasks;

    SaveTasksRunnable(DownloadTaskManager manager, List<DownloadTask> tasks) {
        this.manager = manager;
        this.tasks = tasks;
    }

    @Override
    public void run() {

        synchronized (manager.taskLock) {
            // An empty list is logged and nothing is written.
            if (tasks.size() <= 0) {
                Log.e(DownloadTaskManager.TAG, "no data to saveDataToDB");
                return;
            }
            for (DownloadTask task : tasks) {
                updateTaskInDb(task);
            }
        }
    }

    private void updateTaskInDb(DownloadTask task) {
        synchronized (DownloadTaskManager.DB_LOCK) {
            try {
                // Uses only the update call, unlike SaveTaskRunnable, which checks for an existing
                // row first. A disk I/O error skips this task and the loop continues.
                manager.dbHelper.updateDownloadInfoItemByAppId(DownloadTaskManager.createDownloadInfo(task), false);
                Log.d(DownloadTaskManager.TAG, "修改任务  saveTaskToDB " + " info.appId = " + task.appId + " info.appName = " + task.appName);
            }catch (SQLiteDiskIOException e){

            }
        }
    }
}
