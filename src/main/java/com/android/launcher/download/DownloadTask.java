/*
 * Plain mutable record of one download, changed by the manager and its callbacks. The state and
 * the transfer handler are private and change only through their setters, while the progress, URL
 * and path fields are written directly.
 */
package com.android.launcher.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One download: what it fetches, where it goes, how far it is. DownloadTaskManager keeps one per
 * appId (the element id of the theme) and saves it to the DOWNLOAD_INFOES table.
 */
public class DownloadTask {

    /** Element id of the theme; the key of the task. */
    public int appId;
    public int orderNo;
    /** Theme id, taken from the element's flag ("theme_1001" gives 1001). */
    public int packId;

    /** Bytes on disk so far. */
    public long downloadSize;
    /**
     * Size of the whole file in bytes; with downloadSize it gives the progress, e.g. 512 of 2048
     * is 25 %.
     */
    public long totalSize;
    /** Bytes per second since the transfer started. */
    public long averageSpeed;
    /** Seconds left at averageSpeed. */
    public long remainingTime;

    public boolean hidden;
    /** True once RealUrlResolver has followed the redirect (or found none). */
    public boolean hasRealAppDownloadUrl;
    /**
     * Every task is a theme download unless this is changed.
     */
    public DownloadType type = DownloadType.THEME;

    public String appName;
    public String packageName;
    public String iconUrl;
    public String appUrl;
    public String packMd5;
    /** The finished file, null until the download succeeds. */
    public String localPath;
    public String statusText;
    /** The URL that the file really comes from (after a redirect). */
    public String appDownloadUrl;
    public String note;
    public String remark;
    public String extra;

    /**
     * New tasks start in PREPARING until the manager sets another state.
     */
    private DownloadState state = DownloadState.PREPARING;
    /**
     * Non-null while a transfer runs; the manager checks it to avoid starting a second transfer.
     */
    private HttpHandler<File> handler;

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setPath(String path) {
        localPath = path;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public DownloadType getType() {
        return type;
    }

    /** The file the bytes go into while loading: one per appId, so a resume finds it again. */
    public String getDownloadPath() {
        // Example: appId 42 gives <downloadDirectory>/42.tmp.
        return DownloadPaths.downloadDirectory + File.separator + appId + ".tmp";
    }

    HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    /** Forgets the file and the progress: the task can only be downloaded again. */
    public void resetTask() {
        // Clearing hasRealAppDownloadUrl and appDownloadUrl makes a later restart resolve the URL
        // again (message 6).
        downloadSize = 0;
        averageSpeed = 0;
        remainingTime = 0;
        localPath = null;
        hasRealAppDownloadUrl = false;
        appDownloadUrl = null;
        // DELETED is not accepted by resumeTask(); restartTask() is the way to fetch such a task
        // again.
        state = DownloadState.DELETED;
    }

    @Override
    public String toString() {
        return "DownloadTask{appId=" + appId + ", appName=" + appName + ", state=" + state + ", "
                + downloadSize + "/" + totalSize + ", localPath=" + localPath + "}";
    }
}
