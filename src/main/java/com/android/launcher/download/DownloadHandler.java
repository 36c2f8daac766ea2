/*
 * Runs the download pipeline as messages on this handler's thread. Code 6 hands the task to
 * RealUrlResolver, which answers with 5 or 2; 5 is forwarded as 2, and 2 calls startDownload.
 * Codes 3 and 7 write the task into taskRegistry and post 1001 or 1002 with the registry's entry
 * through ApkDownloadManager.postToHandler. Code 4 resumes every task on Wi-Fi or stops them all
 * otherwise.
 */
package com.android.launcher.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.launcher3.LauncherApplication;
import com.lidroid.xutils.util.LogUtils;

class DownloadHandler extends Handler {
	DownloadHandler(ApkDownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// real download url known, start the download
		case 5: {

			DownloadTask dinfo = (DownloadTask) msg.obj;
			LogUtils.d("appDownloadURL" + dinfo.appDownloadUrl); // 日志
			// A new message carries the task because the received one is recycled once
			// handleMessage returns and cannot be sent again.
			Message msgTmp = obtainMessage();
			msgTmp.what = 2;
			msgTmp.obj = msg.obj;
			sendMessage(msgTmp);

			break;
		}

		// resolve the real download url first
		case 6: {

			DownloadTask dinfo = (DownloadTask) msg.obj;

			if (dinfo != null) {
				LogUtils.d("请求真实链接开始");
				Log.d("ApkDownloadManager", "请求真实链接开始 MSG_REQUEST_DOWNLOAD_FROM_GET_REAL_PATH");
				new RealUrlResolver(downloadManager).execute(dinfo.getAppUrl(), dinfo);
				LogUtils.d("请求真实链接结束");
			}

			break;
		}

		// start downloading
		case 2:

			DownloadTask dinfo = (DownloadTask) msg.obj;
			downloadManager.startDownload(dinfo);

			break;

		// add a task and report it
		case 3:

			DownloadTask reqInfo = (DownloadTask) msg.obj;
			// Only a task in LOADING is updated before being added, and the report then carries
			// whatever the registry holds for its appId.
			if (reqInfo.getState() == DownloadState.LOADING) {
				downloadManager.taskRegistry.updateTask(reqInfo);
			}
			downloadManager.taskRegistry.addTask(reqInfo);
			DownloadTask dinfo1 = downloadManager.taskRegistry.findTaskByAppId(reqInfo.appId);

			final Message msg1 = Message.obtain();
			msg1.what = 1001;
			msg1.obj = dinfo1;
			ApkDownloadManager.postToHandler(downloadManager, msg1);

			break;
		// task state changed
		case 7:

			DownloadTask info = (DownloadTask) msg.obj;
			Log.d("ApkDownloadManager","updateTaskState state "+info.getState()+" info appId = "+info.appId+" packId = "+info.packId);

			// Here WAITING, STOPPED and SUCCEEDED tasks are updated in the registry, while tasks
			// in other states are only passed to addTask.
			if (info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STOPPED
					|| info.getState() == DownloadState.SUCCEEDED) {
				downloadManager.taskRegistry.updateTask(info);
			}

			downloadManager.taskRegistry.addTask(info);
			DownloadTask reportInfo = downloadManager.taskRegistry.findTaskByAppId(info.appId);

			final Message msg2 = Message.obtain();
			msg2.what = 1002;
			msg2.obj = reportInfo;
			ApkDownloadManager.postToHandler(downloadManager, msg2);

			break;
		// resume all tasks on wifi, otherwise stop them
		case 4:

			Log.d("resumeDownload", "MSG_RESUME_DOWNLOAD");
			Context context = LauncherApplication.getInstance();
			NetworkInfo wifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifiState = null;
			if (wifi != null) {
				wifiState = wifi.getState();
			}

			// If the device has no Wi-Fi network info, or Wi-Fi is not connected, every task is
			// stopped instead of resumed.
			if (wifiState != null && wifiState == NetworkInfo.State.CONNECTED) {
				for (final DownloadTask requestInfo : downloadManager.taskRegistry.getTasks()) {
					downloadManager.resumeTask(requestInfo);
				}
			} else {
				downloadManager.stopAllTasks();
			}

			break;
		}
	}

	final ApkDownloadManager downloadManager;
}
