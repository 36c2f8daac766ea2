/*
 * Keeps the process-wide set of theme download tasks in memory and mirrors it to the download
 * database. Each task is held twice, in an ordered list and in a map keyed by app id. Adding,
 * replacing and removing keep both in step under taskLock and the map's monitor, and registered
 * TaskListCallbacks are told after each add and remove. loadAllTasksFromDB rebuilds tasks from
 * stored rows, turns interrupted states into stopped ones, and collects finished tasks whose file
 * is gone so that clearNotFileTasks can delete their rows afterwards. Database access goes through
 * DB_LOCK, and saves run on background threads.
 */
package com.android.launcher.download;

import android.database.sqlite.SQLiteDiskIOException;
import android.util.Log;

import com.android.launcher.download.callback.TaskListCallback;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.DownloadInfoes;
import com.android.launcher3.db.DownloadInfoesDao;
import com.dalnovex.launcher.util.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskManager {

    /**
     * Log tag, also used by SaveTaskRunnable and SaveTasksRunnable.
     */
    static final String TAG = DownloadTaskManager.class.getName();

    /**
     * Lazily created by getInstance under the class monitor.
     */
    private static DownloadTaskManager instance;
    /**
     * Static and shared across the process; each entry is called in order after a successful add
     * or any remove.
     */
    private static final ArrayList<TaskListCallback> listeners = new ArrayList<TaskListCallback>();
    /**
     * Taken around every dbHelper query, insert, update and delete in this package, so database
     * work from the manager and from both save runnables never overlaps.
     */
    public static final Object DB_LOCK = new Object();

    /**
     * Same task objects as in tasks, keyed by appId so lookups by id avoid scanning the list.
     */
    private final Map<Integer, DownloadTask> taskMap = new ConcurrentHashMap<Integer, DownloadTask>();
    /**
     * Insertion-ordered list that getTasks hands out and that saveAllTasks persists.
     */
    private final ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
    /**
     * Tasks from the last load that were finished but whose file had vanished; clearNotFileTasks
     * deletes their rows.
     */
    private final ArrayList<DownloadTask> invalidTasks = new ArrayList<DownloadTask>();

    /**
     * Guards tasks; SaveTasksRunnable holds it for its whole save loop, so list changes wait until
     * a bulk save ends.
     */
    final Object taskLock = new Object();

    DBHelper dbHelper = null;

    private DownloadTaskManager() {
        dbHelper = DBHelper.getInstance(LauncherApplication.getInstance());
    }

    private void notifyListeners() {
        for (TaskListCallback listener : listeners) {
            listener.onTaskListChanged();
        }
    }

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    /**
     * Builds a PREPARING theme task from element info but registers it nowhere: addTask and
     * saveTaskToDB must be called for the manager or the database to know it.
     */
    public static synchronized DownloadTask createTask(ElemInfoParcelable elemInfo, int index) {
        if (elemInfo == null) {
            Log.e(TAG, "elemInfo is null!");
            return null;
        }
        // Stays -1 when the element has no flag.
        int themeId = -1;
        if (elemInfo != null && elemInfo.elemFlag != null && !elemInfo.elemFlag.isEmpty()) {
            // the theme id is the part after the last underscore
            int iOffset = elemInfo.elemFlag.lastIndexOf("_");
            // For example "theme_12" gives 12. With no underscore the offset is -1, so the whole
            // flag is parsed. A non-numeric suffix throws NumberFormatException.
            themeId = Integer.parseInt(elemInfo.elemFlag.substring(iOffset + 1));
            Log.e(TAG, "createTask  themeId = " + themeId);
        } else {
            Log.e(TAG, "mElemInfo == null or mElemInfo.elemFlag == null or mElemInfo.elemFlag.isEmpty( ) cause themeId == -1 !");
        }
        DownloadTask dinfo = new DownloadTask();
        dinfo.appName = elemInfo.elemName;
        dinfo.packageName = elemInfo.elemName;
        dinfo.appId = elemInfo.elemId;
        dinfo.iconUrl = null;
        dinfo.downloadSize = 0L;

        dinfo.setState(DownloadState.PREPARING);
        dinfo.orderNo = index;
        dinfo.appUrl = elemInfo.elemDownloadUrl;
        dinfo.packId = themeId;
        dinfo.totalSize = elemInfo.elemSize;
        dinfo.packMd5 = null;

        dinfo.hidden = false;

        dinfo.type = DownloadType.THEME;
        Log.d(TAG, "createTask dinfo = " + dinfo);
        return dinfo;
    }

    /**
     * Keeps the stored instance for this appId, copies only localPath onto it from the argument,
     * and moves it to the end of the list. An appId that is not in the map makes it a no-op, and
     * listeners are not notified.
     */
    public synchronized void replaceTask(DownloadTask taskInfo) {
        if (taskInfo == null) {
            Log.d(TAG, "taskInfo is null!");
            return;
        }
        synchronized (taskLock) {
            synchronized (taskMap) {
                DownloadTask dinfo = taskMap.get(taskInfo.appId);
                if (dinfo == null) {
                    Log.d(TAG, "taskInfo.appId is null!");
                    return;
                }
                dinfo.localPath = taskInfo.localPath;
                taskMap.put(taskInfo.appId, dinfo);
                // contains and remove use DownloadTask's equals, so the argument is dropped when
                // an equal entry is in the list.
                if (tasks.contains(taskInfo)) {
                    tasks.remove(taskInfo);
                }
                tasks.add(dinfo);
            }
        }
    }

    /**
     * 更新task信息
     */
    public synchronized DownloadTask updateTask(DownloadTask taskInfo) {
        // Copies every field of the argument onto the stored task with the same appId, so anyone
        // holding the stored reference sees the change. Returns that stored task, or null when the
        // argument is null or the id is unknown. It neither saves to the database nor notifies
        // listeners.
        if (taskInfo == null) {
            Log.e(TAG, "taskInfo is null!");
            return null;
        }
        // Only the map is read and the list itself is untouched, so taskLock is not taken here.
        synchronized (taskMap) {
            DownloadTask dinfo = taskMap.get(taskInfo.appId);
            if (dinfo == null) {
                Log.e(TAG, " not find DownloadInfo appid=" + taskInfo.appId);
                return null;
            }
            dinfo.appName = taskInfo.appName;
            dinfo.packageName = taskInfo.packageName;
            dinfo.iconUrl = taskInfo.iconUrl;
            dinfo.type = taskInfo.type;
            dinfo.downloadSize = taskInfo.downloadSize;
            dinfo.setState(taskInfo.getState());
            dinfo.orderNo = taskInfo.orderNo;
            dinfo.appUrl = taskInfo.appUrl;
            dinfo.packId = taskInfo.packId;
            dinfo.totalSize = taskInfo.getTotalSize();
            dinfo.packMd5 = taskInfo.packMd5;
            dinfo.hidden = taskInfo.hidden;
            dinfo.note = taskInfo.note;
            dinfo.localPath = taskInfo.getLocalPath();
            dinfo.remark = taskInfo.remark;
            dinfo.extra = taskInfo.extra;

            Log.d(TAG, "updateTask dinfo = " + dinfo);
            return dinfo;
        }
    }

    /**
     * Rejects null and any appId already in the list, returning false. Duplicates are found by
     * scanning the list, not the map.
     */
    public synchronized boolean addTask(DownloadTask taskInfo) {
        if (taskInfo == null) {
            return false;
        }
        synchronized (taskLock) {
            int i = 0;
            for (; i < tasks.size(); i++) {
                DownloadTask temp = tasks.get(i);
                if (temp.appId == taskInfo.appId) {
                    return false;
                }
            }
            tasks.add(taskInfo);
            synchronized (taskMap) {
                taskMap.put(taskInfo.appId, taskInfo);
            }
        }
        // Runs after taskLock is released but still under this manager's monitor.
        notifyListeners();
        return true;
    }

    /**
     * Returns the first map value whose appId matches, or null when none does.
     */
    public synchronized DownloadTask findTaskByAppId(int appId) {
        synchronized (taskMap) {
            Collection<DownloadTask> dinfos = taskMap.values();
            for (DownloadTask info : dinfos) {
                if (info.appId == appId) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Removes the task from the list and the map, and deletes its database row only when the map
     * held its appId. A disk I/O error on the delete is printed, but the in-memory removal still
     * stands. Listeners are notified whether or not anything was found.
     */
    public synchronized void removeTask(DownloadTask dinfo) {

        synchronized (taskLock) {
            if (tasks.contains(dinfo)) {
                tasks.remove(dinfo);
            } else {
                Log.e(TAG, "dinfo isnot in list=" + dinfo);
            }
            synchronized (taskMap) {
                if (taskMap.containsKey(dinfo.appId)) {
                    Log.e(TAG, "移除任务" + dinfo.appName + "success!");
                    taskMap.remove(dinfo.appId);
                    // Locks nest in the order this monitor, taskLock, taskMap, then DB_LOCK.
                    synchronized (DB_LOCK) {
                        try {
                            dbHelper.deleteDownloadInfoByAppId(dinfo.appId, false);
                            Log.d(TAG, "移除任务  dinfo.appId = " + dinfo.appId + " dinfo.appName = " + dinfo.appName + " packId = " + dinfo.packId);
                        }catch (SQLiteDiskIOException e){
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e(TAG, "dinfo isnot in map=" + dinfo);
                }
            }
            notifyListeners();
        }
    }

    /**
     * Returns the live list, not a copy; the lock is held only while the reference is returned.
     */
    public List<DownloadTask> getTasks() {
        synchronized (taskLock) {
            return tasks;
        }
    }

    /**
     * Merges stored rows into memory without clearing tasks. addTask skips appIds already present,
     * so a second call adds no duplicates. Each new row triggers a separate listener notification.
     */
    public synchronized void loadAllTasksFromDB() {
        // Cleared on every load, so clearNotFileTasks acts only on the latest load's findings.
        invalidTasks.clear();
        synchronized (DB_LOCK) {
        	Log.d(TAG, "查询任务 LoadAllTaskFromDB");
            List<DownloadInfoes> dinfos = dbHelper.loadAllDownloadInfo();
            if (dinfos != null) {
                int size = dinfos.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        DownloadTask dItem = createTaskFromInfo(dinfos.get(i));
                        // Only rows with a stored path are checked against the file system.
                        if (dItem.localPath != null) {
                            File file = new File(dItem.localPath);
                            // A row saved as SUCCEEDED whose file was deleted is reset and marked
                            // invalid, yet it is still added below as a task.
                            if (dItem.getState() == DownloadState.SUCCEEDED && !file.exists()) {
                                dItem.resetTask();
                                invalidTasks.add(dItem);
                            } else {
                                Log.e(TAG, "file.length( ) = " + file.length());
                            }
                        }
                        addTask(dItem);
                    }
                }
            }
        }
    }

    /**
     * 删除文件已经不存在的DownloadTask
     */
    public synchronized void clearNotFileTasks() {
        // Meant to run after loadAllTasksFromDB. It deletes the rows of the tasks that load marked
        // invalid but leaves those tasks in memory and in invalidTasks. A disk I/O error skips one
        // row and the loop goes on.
        synchronized (DB_LOCK) {
            for (DownloadTask invalidTask : invalidTasks) {
                try {
                    dbHelper.deleteDownloadInfoByAppId(invalidTask.appId, false);
                    Log.d(TAG, "移除任务 clearNotFileTasks dinfo.appId = " + invalidTask.appId + " dinfo.appName = " + invalidTask.appName + " packId = " + invalidTask.packId);
                }catch (SQLiteDiskIOException e){
                }
            }
        }
    }

    /**
     * 异步方式创建并保存DownloadTask
     */
    public synchronized void saveTaskToDB(final DownloadTask taskInfo) {
        // Returns before anything is written. SaveTaskRunnable later inserts or updates the row on
        // the executor.
        TaskExecutor.execute(new SaveTaskRunnable(this, taskInfo));
    }

    /**
     * 同步判断数据库是否存在这个DownloadTask
     */
    static synchronized boolean isTaskSavedInDb(final DownloadTask taskInfo) {
        // Looks up rows whose app id column equals the task's appId, which is bound as the single
        // query argument. It returns true for a non-empty result and also for a null result, and
        // false only for an empty list.
        synchronized (DB_LOCK) {
            DownloadTaskManager mgr = getInstance();
            String args = "where " + DownloadInfoesDao.Properties.App_id.columnName + "=?";
            List<DownloadInfoes> dinfos = mgr.dbHelper.queryDownloadInfo(args, String.valueOf(taskInfo.appId));
            Log.d(TAG, "查询任务 isDownloadInfoExistInDB ");
            if (dinfos == null || dinfos.size() > 0) {
                Log.d(TAG, "isDownloadInfoExistInDB succeed! appId = " + taskInfo.appId);
                return true;
            } else {
                Log.d(TAG, "isDownloadInfoExistInDB failed! appId = " + taskInfo.appId);
                return false;
            }
        }
    }

    /**
     * Converts a task into a database entity. Sizes are narrowed to int, and the state and type
     * are stored as their integer codes.
     */
    static DownloadInfoes createDownloadInfo(DownloadTask dinfo) {
        DownloadInfoes entity = new DownloadInfoes();
        entity.setApp_id(dinfo.appId);
        entity.setLocal_path(dinfo.getLocalPath());
        entity.setApp_url(dinfo.getAppUrl());
        entity.setPackage_name(dinfo.packageName);
        entity.setApp_name(dinfo.appName);
        int progress = 0;
        if (dinfo.totalSize > 0) {
            // Percentage truncated to int: 256 downloaded of 1024 total gives 25. With a total of
            // 0 the progress stays 0.
            progress = (int) (dinfo.downloadSize * 100f / dinfo.totalSize);
        }
        entity.setApp_progress(progress);
        entity.setTotal_size((int) dinfo.totalSize);
        entity.setDonwload_size((int) dinfo.downloadSize);
        entity.setIcon_url(dinfo.iconUrl);
        entity.setState(dinfo.getState().getValue());
        entity.setPack_md5(dinfo.packMd5);
        entity.setType(dinfo.getType().getValue());
        entity.setPackid(dinfo.packId);
        Log.d(TAG, "createDownloadInfo dinfo.progress = " + dinfo.downloadSize + " downloadSize = " + entity.getDonwload_size() + " packId = " + entity.getPackid());
        return entity;
    }

    /**
     * 从数据库数据实例化DownloadTask
     */
    private DownloadTask createTaskFromInfo(DownloadInfoes dinfo) {
        // Rebuilds a task from a stored row; it is the reverse of createDownloadInfo, except that
        // the type is always set to THEME.
        DownloadTask task = new DownloadTask();
        task.appId = dinfo.getApp_id();
        task.localPath = dinfo.getLocal_path();
        task.appUrl = dinfo.getApp_url();
        task.packageName = dinfo.getPackage_name();
        task.appName = dinfo.getApp_name();
        task.totalSize = dinfo.getTotal_size().intValue();
        task.downloadSize = dinfo.getDonwload_size().intValue();
        Log.d(TAG, "createTaskFromDownloadInfo donwloadSize = " + task.downloadSize + " fileLength = " + task.totalSize);
        task.iconUrl = dinfo.getIcon_url();
        task.packMd5 = dinfo.getPack_md5();
        task.type = DownloadType.THEME;
        task.packId = dinfo.packid;
        DownloadState state = DownloadState.fromValue(dinfo.getState().intValue());
        // A restored task cannot still be transferring, so the four in-progress states become
        // STOPPED and INSTALLING becomes SUCCEEDED. Failures, STOPPED, SUCCEEDED and DELETED are
        // kept as stored.
        switch (state) {
            case LOADING:
            case STARTED:
            case PREPARING:
            case WAITING:
                state = DownloadState.STOPPED;
                break;
            case INSTALLING:
                state = DownloadState.SUCCEEDED;
                break;
        }
        task.setState(state);
        return task;
    }

    /**
     * Starts a new thread for each call and passes it the live list. That thread then waits for
     * taskLock, so the list is read as it stands when the save runs, not when it was requested.
     */
    public synchronized void saveAllTasks() {
        synchronized (taskLock) {
            Thread saveDataToDBThread = new Thread(new SaveTasksRunnable(this, tasks));
            saveDataToDBThread.start();
        }
    }

}
