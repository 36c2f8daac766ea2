/*
 * Drives the download-and-apply button of an online theme details screen. Building it registers a
 * DownloadTaskListener with the shared download manager; attachView then binds the button and the
 * element, and until then task events are ignored because each handler first checks elemInfo. Task
 * events re-read the live task by elemId, restyle the button by its state, move the progress bar
 * and report a stop, failure or finish once per change of state. Taps read the task from the
 * button's tag to start, stop, resume, restart or apply it. detach removes the listener.
 */
package com.android.launcher.theme.logic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.launcher.download.ApkDownloadManager;
import com.android.launcher.download.DownloadListenerHandler;
import com.android.launcher.download.DownloadService;
import com.android.launcher.download.DownloadState;
import com.android.launcher.download.DownloadTask;
import com.android.launcher.download.callback.DownloadClickCallback;
import com.android.launcher.net.NetworkUtil;
import com.android.launcher.net.request.DownReportController;
import com.android.launcher.net.request.DownReportListener;
import com.android.launcher.statistics.GAHelper;
import com.android.launcher.theme.ThemeLocalInfo;
import com.android.launcher.theme.LocalThemes;
import com.android.launcher.theme.manage.ThemeDetailsActivity;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.view.ProgressRectangleView;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherUtilities;

import java.io.File;
import java.util.ArrayList;

public class ThemeDownloadStateManagerDelegated implements View.OnClickListener {
    static final String TAG = ThemeDownloadStateManagerDelegated.class.getName();
    /**
     * Its elemId selects the task, and its elemName must equal the task's appName for progress to
     * show.
     */
    ElemInfoParcelable elemInfo;
    private final Context context;
    private ApkDownloadManager downloadManager;
    private Resources resources = null;
    /**
     * Its tag holds the live task last seen, which onClick reads to decide what a tap does.
     */
    ProgressRectangleView progressView = null;
    private final DownloadListenerHandler downloadListener =
            new DownloadTaskListener(this);
    /**
     * Static, so every instance shares it; each tap calls every callback in it before being
     * handled.
     */
    private static final ArrayList<DownloadClickCallback> callbacks =
            new ArrayList<DownloadClickCallback>();
    /**
     * Gets the results of download reports sent by reportDownloadResult.
     */
    private DownReportListener reportListener = new ReportResultListener(this);
    /**
     * The task state this screen last saw. State messages can pile up and are read against the
     * live task, so a finish or failure is reported only when the state differs from this one.
     */
    private DownloadState seenState = null;

    private void notifyCallbacks() {
        for (DownloadClickCallback callback : callbacks)
            callback.onDownloadClick();
    }

    /**
     * The listener goes onto the download manager here and stays there until detach.
     */
    public ThemeDownloadStateManagerDelegated(final Context context) {
        this.context = context;
        initManager();
    }

    public void attachView(final ProgressRectangleView view, ElemInfoParcelable el) {
        progressView = view;
        elemInfo = el;
        progressView.setOnClickListener(this);
        Log.d(TAG, "setAttachView");
        // Seeds seenState with the state already in place, so opening the screen does not report
        // it again. E.g. opening a finished download sets SUCCEEDED, and a later SUCCEEDED update
        // sends no report.
        DownloadTask current = el == null ? null : downloadManager.getTask(el.elemId);
        seenState = current == null ? null : current.getState();
        // Null is enough here because updateDownloadButton looks the task up itself.
        updateDownloadButton(null);
    }

    /**
     * 初始化下载网络库
     */
    public void initManager() {
        resources = context.getResources();
        downloadManager = DownloadService.getDownloadManager();
        // detach later removes this same listener object.
        downloadManager.addListener(downloadListener);
    }

    /**
     * Takes this screen's listener off the download manager when the screen goes; the download
     * itself goes on.
     */
    public void detach() {
        downloadManager.removeListener(downloadListener);
    }

    /**
     * 更新进度条
     */
    public void updateProgress(DownloadTask info) {
        if (info != null) {
            // Percent from bytes, e.g. 512000 of 2048000 gives 25. With totalSize 0 and some bytes
            // the float result is infinite and casts to Integer.MAX_VALUE, so the check below
            // returns; 0 of 0 gives NaN, which casts to 0.
            final int initProgress = (int) (info.downloadSize * 100.0F / info.totalSize);

            if (initProgress > 100)
                return;

            // elemInfo must be non-null here; only a task whose appName equals the shown element's
            // name moves the bar.
            if (info.appName.equals(elemInfo.elemName)) {
                progressView.setProgress(initProgress);
                Log.d(TAG, "initProgress percent = " + initProgress + " download size = "
                        + info.downloadSize);
            }
        }
    }

    /**
     * 初始化下载按钮显示
     */
    public void initDownloadButton() {
        Log.d(TAG, "initDownLoadBtn");
        // A fresh download offer: progress bar hidden, a start label with the size, enabled.
        // elemInfo must be non-null.
        progressView.setShowProgress(false);

        // Sizes show as whole units, truncated. 800 bytes gives "800B", 500000 bytes gives "488KB"
        // and 5242880 bytes gives "5MB". Anything from 1024 KB on is shown in MB.
        double sizeKB = elemInfo.elemSize / 1024.0d;
        String sizeStr = "";
        if (elemInfo.elemSize < 1024) {
            sizeStr = elemInfo.elemSize + "B";
        } else if (sizeKB >= 1024) {
            sizeStr = (int) (sizeKB / 1024.0d) + "MB";
        } else {
            sizeStr = (int) sizeKB + "KB";
        }

        progressView.setText(String.format(resources.getString(R.string.start_download),
                sizeStr));
        progressView.setEnabled(true);
    }

    /**
     * 更新下载按钮
     */
    final void updateDownloadButton(DownloadTask info) {
        // 获取主题资源详情Id
        if (elemInfo != null) {
            // The argument is replaced by the live task for this element, so callers may pass null
            // or an older task.
            info = downloadManager.getTask(elemInfo.elemId);
            if (info == null) {
                Log.d(TAG, "updateDownLoadBtn dinfo = " + info);
                // No task exists yet, so the button offers a new download.
                initDownloadButton();
            } else {
                Log.d(TAG, "updateDownLoadBtn dinfo.fileSavePath = " + info.localPath
                        + " dinfo State = " + info.getState());

                // A finished download whose file no longer exists is dropped from the manager and
                // the button goes back to a fresh download offer.
                if (info != null && info.getState() == DownloadState.SUCCEEDED) {
                    // 如果下载状态是已下载，并且主题文件已被删除
                    if (!isThemeFileExists(info.localPath)) {
                        Log.d(TAG, "updateDownLoadBtn theme file has deleted");
                        downloadManager.removeTask(info);
                        initDownloadButton();
                        return;
                    }
                }

                Log.d(TAG, "updateDownLoadBtn dinfo = " + info);
                if (info != null) {
                    Log.d(TAG, "updateDownLoadBtn dinfo State = " + info.getState());
                    // Progress is set before the switch; PREPARING then resets the bar to 0.
                    updateProgress(info);
                    // Each state chooses whether the bar shows, the label and whether the button
                    // is enabled; SUCCEEDED and INSTALLING both go to updateApplyButton. A state
                    // not listed, such as FAILED_NOEXIST, leaves the button as it was.
                    switch (info.getState()) {
                        case PREPARING:
                            progressView.setProgress(0);
                            progressView.setShowProgress(true);
                            progressView.setEnabled(true);
                            break;
                        case WAITING:
                            progressView.setShowProgress(true);
                            progressView.setEnabled(true);
                            break;
                        case STARTED:
                        case LOADING:
                            progressView.setShowProgress(true);
                            progressView.setEnabled(true);
                            break;
                        case STOPPED:
                            progressView.setShowProgressState(true);
                            progressView.setText(resources
                                    .getString(R.string.resume_download));
                            progressView.setEnabled(true);
                            break;
                        case SUCCEEDED:
                            // 应用按钮
                            updateApplyButton(info);
                            break;
                        case DELETED:
                            progressView.setShowProgress(false);
                            progressView.setText(resources
                                    .getString(R.string.restart_download));
                            progressView.setEnabled(true);
                            break;
                        case INSTALLING:
                            updateApplyButton(info);
                            break;
                        case FAILED_NETWORK:
                            progressView.setShowProgress(false);
                            progressView
                                    .setText(resources.getString(R.string.retry_download));
                            progressView.setEnabled(true);
                            break;
                        case FAILED_BROKEN:
                            progressView.setShowProgress(false);
                            progressView.setText(resources
                                    .getString(R.string.restart_download));
                            progressView.setEnabled(true);
                            break;
                        case FAILED_SERVER:
                            progressView.setShowProgress(false);
                            progressView
                                    .setText(resources.getString(R.string.retry_download));
                            progressView.setEnabled(true);
                            break;
                        case FAILED_NOFREESPACE:
                            progressView.setShowProgress(false);
                            progressView
                                    .setText(resources.getString(R.string.retry_download));
                            progressView.setEnabled(true);
                            // This toast shows on every refresh while the task stays in this
                            // state.
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.no_space_download),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    // Storing the live task lets onClick act on the state just shown.
                    progressView.setTag(info);
                } else {
                    progressView.setShowProgress(false);
                    progressView.setText(resources.getString(R.string.start_download));
                    progressView.setTag(info);
                    progressView.setEnabled(true);
                }
            }
        }
    }

    /**
     * 根据下载状态上报下载结果
     */
    final void onTaskStateChanged(DownloadTask info) {
        // 获取主题资源详情Id
        if (elemInfo != null) {
            // Reads the live task rather than the argument, as updateDownloadButton does; with no
            // task nothing is reported.
            info = downloadManager.getTask(elemInfo.elemId);
            if (info == null) {
                Log.d(TAG, "taskStateChanged dinfo = " + info);
            } else {
                Log.d(TAG, "taskStateChanged dinfo.fileSavePath = " + info.localPath
                        + " dinfo State = " + info.getState());

                Log.d(TAG, "taskStateChanged dinfo = " + info);
                // seenState follows every state, reported or not. E.g. LOADING to STOPPED sends
                // one report with result 2 and a repeated STOPPED event sends none, but a resume
                // to LOADING and a second stop reports again.
                if (info != null && info.getState() != seenState) {
                    seenState = info.getState();
                    switch (info.getState()) {
                        case STOPPED:
                            // Result 2 marks a stop or any failure, result 1 a finished download.
                            reportDownloadResult(2, "");
                            break;

                        case SUCCEEDED:
                            // 上送日志 下载
                            reportDownloadResult(1, "");
                            break;

                        case FAILED_NETWORK:
                        case FAILED_BROKEN:
                        case FAILED_NOEXIST:
                        case FAILED_SERVER:
                        case FAILED_NOFREESPACE:
                            reportDownloadResult(2, "");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 按下载状态处理按钮点击
     */
    @Override
    public void onClick(View view) {
        // Callbacks run first, even for taps that end in a low-storage toast.
        notifyCallbacks();
        // Disabled at once so a repeat tap is not handled twice. The state-driven refresh enables
        // it again in most states; a low-storage toast, which changes no state, enables it itself.
        view.setEnabled(false);
        // The tag is the live task set by updateDownloadButton or DownloadTaskListener; null means
        // no task exists yet and leads to a new download.
        DownloadTask info = (DownloadTask) view.getTag();
        Log.d(TAG, "onClick dinfo = " + info);
        if (info != null) {
            switch (info.getState()) {
                // Broken and deleted downloads are restarted, while server, network and space
                // failures and a stop are resumed. Each first checks for low storage and, when it
                // goes ahead, sends a statistics event with the task's packId.
                case FAILED_BROKEN:
                    if (LauncherUtilities.isLowStorage()) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.no_space_download),
                                Toast.LENGTH_SHORT).show();
                        view.setEnabled(true);
                    } else {
                        downloadManager.restartTask(info);
                        GAHelper.getInstance(context).sendEvent("按钮点击事件", "下载主题",
                                "THEME", info.packId);
                    }
                    break;

                case FAILED_SERVER:
                case FAILED_NETWORK:
                case FAILED_NOFREESPACE:
                case STOPPED:
                    if (LauncherUtilities.isLowStorage()) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.no_space_download),
                                Toast.LENGTH_SHORT).show();
                        view.setEnabled(true);
                    } else {
                        downloadManager.resumeTask(info);
                        GAHelper.getInstance(context).sendEvent("按钮点击事件", "下载主题",
                                "THEME", info.packId);
                    }
                    break;

                // A tap while the download waits or runs stops it; the next tap resumes it.
                case WAITING:
                case STARTED:
                case LOADING:
                    downloadManager.stopTask(info);
                    break;

                // Needs the file on disk; updateDownloadButton drops a finished task whose file is
                // gone before the tag is set.
                case SUCCEEDED:
                    applyTheme(info);
                    break;

                case DELETED:
                    if (LauncherUtilities.isLowStorage()) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.no_space_download),
                                Toast.LENGTH_SHORT).show();
                        view.setEnabled(true);
                    } else {
                        downloadManager.restartTask(info);
                        GAHelper.getInstance(context).sendEvent("按钮点击事件", "下载主题",
                                "THEME", info.packId);
                    }
                    break;

                // A task whose source no longer exists is removed, with no statistics event.
                case FAILED_NOEXIST:
                    downloadManager.removeTask(info);
                    break;
                // PREPARING, INSTALLING and any other state do nothing here, so the button stays
                // disabled until the next refresh.
                default:
                    break;
            }
        } else {
            if (LauncherUtilities.isLowStorage()) {
                Toast.makeText(context,
                        context.getResources().getString(R.string.no_space_download),
                        Toast.LENGTH_SHORT).show();
                view.setEnabled(true);
            } else {
                // Starts a new task for the element and resets the bar to 0 for it.
                downloadManager.addTask(elemInfo, 0, 0);
                progressView.setProgress(0);
                int themeId = -1;
                if (elemInfo != null) {
                    // The statistics id is the number after the last underscore of elemFlag, e.g.
                    // theme_42 gives 42; a flag with no underscore is parsed whole, since
                    // lastIndexOf returns -1. With no flag the event carries -1.
                    if (elemInfo.elemFlag != null && !elemInfo.elemFlag.isEmpty()) {
                        String flag = elemInfo.elemFlag;
                        int index = flag.lastIndexOf("_");
                        String substring = flag.substring(index + 1);

                        Log.e(TAG, "updateApplyOrHasApplyBtn  substring = " + substring);
                        themeId = Integer.parseInt(substring);
                    }
                }

                GAHelper.getInstance(context).sendEvent("按钮点击事件", "下载主题", "THEME", themeId);
            }
        }
    }

    /**
     * 应用主题
     */
    private void applyTheme(DownloadTask info) {
        // 是否低存储空间
        if (LauncherUtilities.isLowStorage()) {
            Toast.makeText(context,
                    resources.getString(R.string.no_space_theme),
                    Toast.LENGTH_SHORT).show();
            // Re-enabled here because onClick disabled it and no state change will refresh it.
            progressView.setEnabled(true);
        } else {
            Log.d(TAG, "theme applyTheme theme id = " + info.packId);
            // 下载成功，可以应用主题
            ThemeLocalInfo themeLocalInfo = new ThemeLocalInfo();
            // Takes id, name and path from the finished task, using packId as the id, whereas
            // updateApplyButton prefers the number in elemFlag.
            themeLocalInfo.id = info.packId;
            themeLocalInfo.name = info.appName;
            themeLocalInfo.path = info.localPath;

            // Saving makes this the current theme, so updateApplyButton will now show it as
            // applied.
            LocalThemes.getInstance(context).saveTheme(themeLocalInfo);

            progressView.setEnabled(false);
            progressView.setText(context.getResources().getString(
                    R.string.has_apply_theme));

            // 弹出应用主题成功提示
            Toast.makeText(
                    context,
                    String.format(
                            resources.getString(R.string.apply_theme_succeed),
                            themeLocalInfo.name), Toast.LENGTH_SHORT).show();
            // After this statistics event the screen gets RESULT_OK and is finished, so the
            // context must be a ThemeDetailsActivity.
            GAHelper.getInstance(context).sendEvent("按钮点击事件", "应用主题", "THEME",
                    themeLocalInfo.id);
            ((ThemeDetailsActivity) context).setResult(Activity.RESULT_OK,
                    null);
            ((ThemeDetailsActivity) context).finish();
        }
    }

    /**
     * 应用过的主题按钮
     */
    private void updateApplyButton(DownloadTask info) {
        int themeId;
        Log.e(TAG, "updateApplyOrHasApplyBtn  mElemInfo = " + elemInfo);
        // The id is the number after the last underscore in elemFlag, e.g. pack_9 gives 9; with no
        // flag it falls back to the task's packId.
        if (elemInfo != null && elemInfo.elemFlag != null && !elemInfo.elemFlag.isEmpty()) {
            String flag = elemInfo.elemFlag;
            int index = flag.lastIndexOf("_");
            String substring = flag.substring(index + 1);

            Log.e(TAG, "updateApplyOrHasApplyBtn  substring = " + substring);

            themeId = Integer.parseInt(substring);
        } else {
            Log.e(TAG,
                    "updateApplyOrHasApplyBtn mElemInfo == null or mElemInfo.elemFlag == null "
                            + "or mElemInfo.elemFlag.isEmpty( ) cause themeId == -1 !");
            themeId = info.packId;
        }

        Log.d(TAG, "updateApplyOrHasApplyBtn themeId = " + themeId);
        ThemeLocalInfo themeLocalInfo = new ThemeLocalInfo();
        themeLocalInfo.id = themeId;
        themeLocalInfo.name = info.appName;
        themeLocalInfo.path = info.localPath;
        progressView.setShowProgress(false);
        ThemeLocalInfo currenTheme = LocalThemes.getInstance(context)
                .loadSavedTheme();

        Log.e(TAG, "updateApplyOrHasApplyBtn themeId = " + themeId
                + " currenTheme themeLocalInfo.themeId = " + currenTheme.id);
        // Equal ids mean this theme is the saved one, so the button shows as applied and is
        // disabled. E.g. id 9 with saved id 9 disables it; saved id 4 offers apply.
        if (themeLocalInfo != null && currenTheme.id != themeLocalInfo.id) {
            progressView.setText(context.getResources().getString(R.string.apply_theme));
            progressView.setEnabled(true);
        } else {
            progressView.setEnabled(false);
            progressView.setText(context.getResources().getString(
                    R.string.has_apply_theme));
        }
    }

    /**
     * 上报下载结果
     *
     * @param sInfo 附加信息
     */
    private void reportDownloadResult(int result, String sInfo) {
        // elemInfo must be non-null, which onTaskStateChanged checks first. Without a network the
        // report is only logged and is not sent later.
        final boolean isNetworkConnected = NetworkUtil.isNetworkAvailable(context);
        if (isNetworkConnected) {
            // 发起网络请求上报下载状态
            new DownReportController(reportListener, elemInfo.elemId, result, sInfo)
                    .send();
        } else {
            Log.e(TAG, "没有网络 下载上报失败！ downloadResult = " + result + " sInfo = " + sInfo);
        }
    }

    /**
     * 判断主题文件是否存在
     */
    private boolean isThemeFileExists(String filePath) {
        // File.exists is also true when a directory sits at that path.
        File themeFile = new File(filePath);
        return themeFile.exists();
    }
}
