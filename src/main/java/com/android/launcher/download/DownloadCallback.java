/*
 * Turns the start, progress, success, failure and cancel callbacks of one HTTP file download into
 * state changes on its DownloadTask through ApkDownloadManager. onStart marks the task LOADING and
 * records any size already downloaded as a resume offset. onLoading then refreshes sizes, speeds
 * and remaining time on every chunk. A success, or a failure whose file on disk already has the
 * full size, ends in finishDownload, which checks the APK, reports SUCCEEDED or FAILED_BROKEN and
 * starts a media scan through MediaScanClient.
 */
package com.android.launcher.download;

import android.media.MediaScannerConnection;
import android.util.Log;

import com.android.launcher3.LauncherApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.dalnovex.launcher.util.DurationFormat;
import com.dalnovex.launcher.util.FileSizeFormat;
import com.dalnovex.launcher.util.FileUtils;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
	DownloadCallback(ApkDownloadManager downloadManager, DownloadTask dinfo) {
		this.downloadManager = downloadManager;
		this.taskInfo = dinfo;
	}

	@Override
	public void onStart() {
		LogUtils.d("onStart");
		ApkDownloadManager.setTaskState(downloadManager, taskInfo, DownloadState.LOADING);
		// Both timestamps start together, so the first onLoading measures its interval and the
		// average from the same moment.
		lastUpdateMillis = startMillis = System.currentTimeMillis();
		lastBytes = 0;
		LogUtils.d("onStart ,dinfo.progress = " + taskInfo.downloadSize);

		// For a resumed task, bytes already on disk stay out of the average speed, which counts
		// only bytes fetched since this start.
		if (taskInfo.downloadSize > 0) {
			resumeOffset = taskInfo.downloadSize;
		}
	}

	@Override
	public void onCancelled() {
		Log.d("ApkDownloadManager","Handler onStopped dinfo.appName = "+taskInfo.appName+" dinfo.state = "+taskInfo.getState()+" download size = "+taskInfo.downloadSize+" total size = "+taskInfo.totalSize+" donwloadSize = "+(taskInfo.downloadSize *100f/taskInfo.totalSize));
		taskInfo.setHandler(null);
		// A task already marked DELETED keeps that state, so cancelling a removed download does
		// not bring it back as STOPPED.
		if (taskInfo.getState() != DownloadState.DELETED) {
			ApkDownloadManager.setTaskState(downloadManager, taskInfo, DownloadState.STOPPED);
		}

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

		// If the reported position falls below the offset, as when the transfer restarts from
		// zero, the offset follows it so the average's byte count never goes negative.
		if (current < resumeOffset) {
			resumeOffset = current;
		}
		taskInfo.downloadSize = current;
		taskInfo.totalSize = total;

		long delta = current - lastBytes;
		long now = System.currentTimeMillis();

		// Interval speed in bytes per second: 50,000 new bytes over 250 ms gives 50,000 * 1000 /
		// 250 = 200,000, and a zero interval leaves it at 0.
		long deltaSpeed = now - lastUpdateMillis;
		if (deltaSpeed != 0) {
			deltaSpeed = (delta * 1000) / deltaSpeed;
		}
		lastBytes = current;
		lastUpdateMillis = now;

		long elapsed = now - startMillis;
		// Average for this session: resumed at 1,000,000 bytes and now at 3,000,000 after 4,000 ms
		// gives 2,000,000 * 1000 / 4,000 = 500,000 bytes per second.
		taskInfo.averageSpeed = elapsed != 0 ? (current - resumeOffset) * 1000L / elapsed : elapsed;
		
		taskInfo.remainingTime = 0;
		// Remaining time is in seconds: 5,000,000 bytes left of 8,000,000 at 500,000 per second
		// gives 10, and a zero average leaves it at 0.
		if (taskInfo.averageSpeed != 0) {
			taskInfo.remainingTime = (long) ((total - current) / (float) taskInfo.averageSpeed);
		}

		if (downloadManager.showSpeed) {
			taskInfo.statusText = "下载速度: " + FileSizeFormat.formatFileSize(deltaSpeed);
		}

		downloadManager.updateTaskState(taskInfo, DownloadState.LOADING);
	}

	@Override
	public void onSuccess(ResponseInfo<File> fileResponseInfo) {
		taskInfo.setHandler(null);
		long duration = System.currentTimeMillis() - startMillis;
		String formatTime = DurationFormat.formatDuration(duration / 1000);
		if (downloadManager.showSpeed) {
			taskInfo.statusText = "总时长： " + formatTime + " |" + "平均速度: " + FileSizeFormat.formatFileSize(taskInfo.averageSpeed) + "/s";
		}
		finishDownload(fileResponseInfo.result, "" + duration, "" + taskInfo.averageSpeed);
	}

	@Override
	public void onFailure(HttpException error, String strMsg) {
		taskInfo.setHandler(null);

		String strError = "errorCode=" + error.getExceptionCode() + "|msg=" + strMsg;
		LogUtils.d("HttpException error|" + strError);
		Log.d("ApkDownloadManager","HttpException error|" + strError);

		int errorCode = error.getExceptionCode();
		if (errorCode == 404) {
			ApkDownloadManager.setTaskStateWithMessage(downloadManager, taskInfo, DownloadState.FAILED_NOEXIST,
					strError);
		} else if ((errorCode >= 400 && errorCode <= 499) || (errorCode == 0)) {
			File file = new File(taskInfo.getDownloadPath());
			long size = file.length();
			// A failed request whose file already has the full known size counts as a finished
			// download, and an unknown total of 0 never qualifies.
			if (size == taskInfo.getTotalSize() && taskInfo.getTotalSize() > 0) {
				taskInfo.downloadSize = taskInfo.getTotalSize();
				finishDownload(file, "", "");
			} else {
				ApkDownloadManager.setTaskStateWithMessage(downloadManager, taskInfo, DownloadState.FAILED_BROKEN,
						strError);
			}
		} else if (errorCode >= 500 && errorCode <= 599) {
			ApkDownloadManager.setTaskStateWithMessage(downloadManager, taskInfo, DownloadState.FAILED_SERVER, strError);
		} else {
			ApkDownloadManager.setTaskStateWithMessage(downloadManager, taskInfo, DownloadState.FAILED_NETWORK,
					strError);
			LogUtils.d("TaskState.FAILED_NETWORK =" + taskInfo.toString() + "|errorCode = " + errorCode);
			Log.d("ApkDownloadManager","TaskState.FAILED_NETWORK =" + taskInfo.toString() + "|errorCode = " + errorCode);
		}
	}

	private void finishDownload(File result, String strUseTime, String strSpeed) {
		File dstFile = ApkDownloadManager.resolveTargetFile(downloadManager, result, taskInfo);
		taskInfo.setPath(dstFile.getPath());

		Log.d("ApkDownloadManager","dinfo path = " + taskInfo.localPath);

		// The APK check runs only when a package name is known, and an invalid file is discarded
		// from the manager before the task is marked FAILED_BROKEN.
		if (taskInfo.packageName != null
				&& FileUtils.isInvalidApk(LauncherApplication.getInstance(), dstFile.getPath(), taskInfo.packageName)) {

			String strError = "apk is broken! file=" + dstFile.getPath() + "| length=" + dstFile.length();
			LogUtils.d(strError);
			downloadManager.discardTask(taskInfo);
			ApkDownloadManager.setTaskStateWithMessage(downloadManager, taskInfo, DownloadState.FAILED_BROKEN,
					strError);

		} else {
			Log.e("ApkDownloadManager", "doSuccessed TaskState.SUCCEEDED =" + taskInfo.toString() + " dinfo download size = "+taskInfo.downloadSize+" total size = "+taskInfo.totalSize);
			ApkDownloadManager.setTaskStateWithMessage(downloadManager, taskInfo, DownloadState.SUCCEEDED,
					taskInfo.statusText);


			Log.d("ApkDownloadManager","dstFile AbsolutePath = " + dstFile.getAbsolutePath());

			// The connection is stored in the field before connect() because MediaScanClient reads
			// it from this callback to scan and later disconnect.
			mediaScanner = new MediaScannerConnection(LauncherApplication.getInstance(),
					new MediaScanClient(this, dstFile));
			if (mediaScanner != null) {
				mediaScanner.connect();
			}
		}
	}

	final ApkDownloadManager downloadManager;
	private final DownloadTask taskInfo;
	private long lastBytes = 0;
	private long lastUpdateMillis;
	private long startMillis;
	private long resumeOffset = 0;
	MediaScannerConnection mediaScanner = null;
}
