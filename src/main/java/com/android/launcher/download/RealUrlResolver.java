/*
 * Finds a task's real download URL off the main thread by requesting the URL without following
 * redirects and taking the Location header as the real address. Every path marks
 * hasRealAppDownloadUrl and sends the task back to the manager's handler. It sends 5 with the
 * redirect target, 2 with the original URL when no Location comes back, or 2 with the URL
 * unchanged after any exception. The returned result is always null.
 */
package com.android.launcher.download;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.util.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class RealUrlResolver extends AsyncTask<Object, Void, String> {

	final ApkDownloadManager downloadManager;

	private HttpURLConnection connection = null;

	public RealUrlResolver(ApkDownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	@Override
	protected String doInBackground(Object... params) {
		return this.resolveRealUrl(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleResult(result);
	}

	protected String resolveRealUrl(Object... params) {

		// params must be the URL string followed by the DownloadTask, as DownloadHandler passes
		// them, and this cast sits outside the try, so a wrong second argument is not caught.
		DownloadTask taskInfo = (DownloadTask) params[1];

		try {

			URL url = new URL((String) params[0]);

			connection = (HttpURLConnection) url.openConnection();
			if (connection != null) {
				// Redirects are not followed, so a 3xx response's Location header stays readable
				// instead of being fetched automatically.
				connection.setInstanceFollowRedirects(false);
				connection.connect();
				final String location = connection.getHeaderField("Location");

				if (connection != null) {
					connection.disconnect();
				}

				if (location != null && !location.isEmpty()) {
					LogUtils.d("location=" + location);
					// 请求到真实链接，下载
					Log.e("ApkDownloadManager","appId =  " + taskInfo.appId + " location = " + location + "bRealAppDownloadURL = true packId = " + taskInfo.packId);
					taskInfo.appDownloadUrl = location;
					taskInfo.hasRealAppDownloadUrl = true;
					Log.d("ApkDownloadManager",""+taskInfo.appDownloadUrl);
					Message msgTmp = Message.obtain();
					msgTmp.what = 5;
					msgTmp.obj = taskInfo;
					downloadManager.handler.sendMessage(msgTmp);
				} else {
					LogUtils.d("location,未请求到");
					// 说明未取到对应真实链接, 或者认为是真实链接,直接请求
					Log.e("ApkDownloadManager","location,未请求到 ,说明是真实地址，直接请求");
					taskInfo.hasRealAppDownloadUrl = true;
					taskInfo.appDownloadUrl = (String) params[0];
					Log.e("ApkDownloadManager","appId =  " + taskInfo.appId + " location,未请求到 " + " bRealAppDownloadURL = true packId = " + taskInfo.packId);
					Message msgTmp = Message.obtain();
					msgTmp.what = 2;
					msgTmp.obj = taskInfo;
					downloadManager.handler.sendMessage(msgTmp);
				}

			}
		} catch (Exception e) {
			if (connection != null) {
				connection.disconnect();
			}

			// After an error the task keeps its current appDownloadUrl and still goes on to
			// startDownload.
			taskInfo.hasRealAppDownloadUrl = true;
			Message msgTmp = Message.obtain();
			msgTmp.what = 2;
			msgTmp.obj = taskInfo;
			downloadManager.handler.sendMessage(msgTmp);
			LogUtils.d("连接异常：" + e.getMessage());

		}

		return null;
	}

	// 结束后 要走的事情
	protected void handleResult(String result) {
		super.onPostExecute(result);
	}

}
