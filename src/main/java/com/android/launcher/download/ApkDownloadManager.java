/*
 * Moves each task through a fixed order of steps. addTask() queues the add report (3), a saved
 * WAITING state (7) and the URL resolution (6) on one handler queue, and message 2 later starts
 * the transfer, which HttpUtils runs with a DownloadCallback. Every state change goes through
 * updateTaskState(), which posts 7; setTaskState() also saves the task. A task's HttpHandler is
 * non-null while a transfer runs and is the shared busy flag that startDownload() and
 * restartTask() check.
 */
package com.android.launcher.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.android.launcher.theme.ThemePaths;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.dalnovex.launcher.util.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the theme downloads: starts, stops, resumes and removes tasks, moves finished files into
 * the theme folder and tells the registered DownloadListenerHandler listeners (1001 added, 1002 state
 * changed or removed). The tasks themselves live in DownloadTaskManager (taskRegistry), which
 * saves them. One per process, reached through DownloadService.getDownloadManager(); every method
 * runs on the main thread.
 */
public class ApkDownloadManager {
    static final String TAG = "ApkDownloadManager";

    private static ApkDownloadManager instance;

    /** 2 start, 3 add and report, 4 Wi-Fi policy, 5 real URL known, 6 resolve the URL, 7 state. */
    final Handler handler = new DownloadHandler(this);
    /** Puts the speed into DownloadTask.statusText. */
    boolean showSpeed = false;
    final DownloadTaskManager taskRegistry;

    /**
     * Guarded by its own monitor; postToHandler() copies it under that lock and sends outside it,
     * so a listener that removes itself while receiving cannot disturb the loop.
     */
    private final ArrayList<DownloadListenerHandler> listeners = new ArrayList<DownloadListenerHandler>();
    private final HttpUtils httpUtils;

    private ApkDownloadManager(Context context) {
        httpUtils = new HttpUtils((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        taskRegistry = DownloadTaskManager.getInstance();
        // Interrupted tasks come back stopped; finished ones whose file is gone come back reset.
        taskRegistry.loadAllTasksFromDB();
        taskRegistry.clearNotFileTasks();
    }

    static synchronized ApkDownloadManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds on to an Activity.
            instance = new ApkDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(DownloadListenerHandler listener) {
        synchronized (listeners) {
            // Adding the same listener twice is ignored, so it never gets a message twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(DownloadListenerHandler listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public DownloadTask getTask(int appId) {
        return taskRegistry.findTaskByAppId(appId);
    }

    /**
     * Adds a download of the element and starts it once its real URL is known.
     *
     * @param index the task's order number
     * @param from where the request came from; the download does not depend on it
     */
    public void addTask(ElemInfoParcelable elemInfo, int index, int from) {
        DownloadTask task = DownloadTaskManager.createTask(elemInfo, index);
        // A null from createTask() or an appId that already has a task ends here, so one element
        // never has two downloads.
        if (task == null || getTask(task.appId) != null) {
            return;
        }
        // The three messages run in the order sent: the task is added and reported (3), then
        // reported as WAITING (7), and only then does resolution begin (6).
        handler.sendMessage(handler.obtainMessage(3, task));
        setTaskState(this, task, DownloadState.WAITING);
        handler.sendMessage(handler.obtainMessage(6, task));
    }

    /** Downloads into the task's temp file, from where the last attempt stopped (Range). */
    public void startDownload(DownloadTask task) {
        // A stop or a removal while the URL was being resolved wins.
        if (task.getState() == DownloadState.STOPPED || task.getState() == DownloadState.DELETED
                || task.getHandler() != null) {
            return;
        }
        // The temp path is fixed per appId, so a resumed task appends to the bytes an earlier
        // attempt left.
        File temp = new File(task.getDownloadPath());
        temp.getParentFile().mkdirs();
        // The resolved URL is preferred; when none is stored, the task's appUrl is used.
        String url = task.appDownloadUrl != null ? task.appDownloadUrl : task.getAppUrl();
        HttpHandler<File> httpHandler = httpUtils.download(url, temp.getPath(), true, false,
                new DownloadCallback(this, task));
        // Storing the handler marks the task as running; a second startDownload() or a
        // restartTask() returns early while it is set.
        task.setHandler(httpHandler);
    }

    /** A running transfer is cancelled (its callback then marks it stopped); a waiting one stops. */
    public void stopTask(DownloadTask task) {
        HttpHandler<File> httpHandler = task.getHandler();
        if (httpHandler != null) {
            httpHandler.cancel();
        } else if (task.getState() == DownloadState.WAITING || task.getState() == DownloadState.STARTED
                || task.getState() == DownloadState.LOADING) {
            setTaskState(this, task, DownloadState.STOPPED);
        }
    }

    public void stopAllTasks() {
        // Iterates over a copy so that the registry's list may change while tasks are being
        // stopped.
        for (DownloadTask task : new ArrayList<DownloadTask>(taskRegistry.getTasks())) {
            stopTask(task);
        }
    }

    /** Goes on with a stopped task or one that failed on the network, the server or the space. */
    public void resumeTask(DownloadTask task) {
        // Any other state, such as WAITING, LOADING or DELETED, is left as it is.
        switch (task.getState()) {
            case STOPPED:
            case FAILED_NETWORK:
            case FAILED_SERVER:
            case FAILED_NOFREESPACE:
                setTaskState(this, task, DownloadState.WAITING);
                // With the real URL already known the task starts directly (2); otherwise the URL
                // is resolved first (6).
                handler.sendMessage(handler.obtainMessage(task.hasRealAppDownloadUrl ? 2 : 6, task));
                break;
            default:
                break;
        }
    }

    /** Downloads a broken or deleted task again from the first byte. */
    public void restartTask(DownloadTask task) {
        if (task.getHandler() != null) {
            return;
        }
        // Deleting the temp file makes the next transfer start at byte 0 instead of resuming.
        new File(task.getDownloadPath()).delete();
        task.downloadSize = 0;
        task.localPath = null;
        setTaskState(this, task, DownloadState.WAITING);
        handler.sendMessage(handler.obtainMessage(task.hasRealAppDownloadUrl ? 2 : 6, task));
    }

    /** Forgets the task and its files; the listeners get it as removed (1002). */
    public void removeTask(DownloadTask task) {
        // DELETED is set first so that a start still queued for this task returns without
        // downloading.
        task.setState(DownloadState.DELETED);
        HttpHandler<File> httpHandler = task.getHandler();
        if (httpHandler != null) {
            httpHandler.cancel();
        }
        // File removal runs on its own thread to keep disk work off the main thread; an empty
        // string is passed when no finished file exists.
        new Thread(new FileDeleter(this, task.localPath == null ? "" : task.localPath,
                task.getDownloadPath())).start();
        taskRegistry.removeTask(task);
        // The removal is reported straight to the listeners instead of through message 7, since
        // the task is no longer in the registry.
        Message msg = Message.obtain();
        msg.what = 1002;
        msg.obj = task;
        postToHandler(this, msg);
    }

    /** Drops the files of a download that turned out broken; the caller sets its state. */
    public void discardTask(DownloadTask task) {
        new Thread(new FileDeleter(this, task.localPath == null ? "" : task.localPath,
                task.getDownloadPath())).start();
        task.downloadSize = 0;
        task.localPath = null;
    }

    /** Sets the state and reports it (message 7), without saving: for progress. */
    public void updateTaskState(DownloadTask task, DownloadState state) {
        task.setState(state);
        handler.sendMessage(handler.obtainMessage(7, task));
    }

    /** Sets the state, reports it and saves the task. */
    static void setTaskState(ApkDownloadManager mgr, DownloadTask task, DownloadState state) {
        mgr.updateTaskState(task, state);
        mgr.taskRegistry.saveTaskToDB(task);
    }

    static void setTaskStateWithMessage(ApkDownloadManager mgr, DownloadTask task, DownloadState state,
            String message) {
        task.statusText = message;
        setTaskState(mgr, task, state);
    }

    /** Moves a finished download into the theme folder, where the local themes are listed. */
    static File resolveTargetFile(ApkDownloadManager mgr, File result, DownloadTask task) {
        // Example: appId 42 ends up as 42.apk in ThemePaths.themeDir, replacing any earlier file
        // of that name.
        File dir = new File(ThemePaths.themeDir);
        dir.mkdirs();
        File target = new File(dir, task.appId + ".apk");
        // A result already at the target path is returned as it is; deleting the target first
        // would lose the download.
        if (result.getAbsolutePath().equals(target.getAbsolutePath())) {
            return target;
        }
        target.delete();
        // renameTo() fails when the two paths are on different file systems, so the file is then
        // copied and the source removed.
        if (!result.renameTo(target)) {
            FileUtils.copyFile(result, target);
            result.delete();
        }
        Log.d(TAG, "download of " + task.appId + " moved to " + target);
        return target;
    }

    /** Hands a copy of the message to every listener. */
    static void postToHandler(ApkDownloadManager mgr, Message msg) {
        List<DownloadListenerHandler> targets;
        synchronized (mgr.listeners) {
            targets = new ArrayList<DownloadListenerHandler>(mgr.listeners);
        }
        for (DownloadListenerHandler listener : targets) {
            // Each listener gets its own Message copy, because one Message can only be queued
            // once.
            listener.sendMessage(Message.obtain(msg));
        }
    }
}
