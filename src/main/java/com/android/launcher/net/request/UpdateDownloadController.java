/*
 * Downloads the update APK described by an UpdateInfo into a fixed file in the update directory.
 * One lazily created instance is shared. download prepares the target file first, then starts an
 * HttpUtils transfer. UpdateDownloadCallback handles that transfer and is given this controller,
 * the UpdateInfo, the file path and the force flag.
 */
package com.android.launcher.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.android.launcher.download.util.DownloadUtils;
import com.android.launcher.proto.UpdateInfo;
import com.android.launcher3.LauncherApplication;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;

public class UpdateDownloadController {
	Handler handler;
	public void setHandler(Handler handler){
		this.handler = handler;
	};
	private static UpdateDownloadController instance = null;
	public static String promptKey = "updatePrompt";
	public static String descKey = "updatedesc";

	private UpdateDownloadController() {
		super();
	}

	/**
	 * Created on the first call and reused afterward; the constructor is private, so this is the
	 * only way to get an instance.
	 */
	public static UpdateDownloadController getInstance() {
		if (instance == null) {
			instance = new UpdateDownloadController();
		}
		return instance;
	}

	public void download(final UpdateInfo updateInfo, final boolean bForce) {
		String filePath = createApkFile();
		Log.d("UpdateDownloadController", "url =" + updateInfo.url);
		Log.d("UpdateDownloadController", "filePath =" + filePath);

		  PowerManager pm = (PowerManager) LauncherApplication.getInstance().getSystemService(Context.POWER_SERVICE);
          try {
              final HttpUtils httpUtils = new HttpUtils(pm);
              httpUtils.configRequestThreadPoolSize(1);
              Log.d("UpdateDownloadController", "start");
              httpUtils.download(updateInfo.url, filePath, true, false,
            		  new UpdateDownloadCallback(this, updateInfo, filePath, bForce));
          } catch (Exception ex) {
              ex.printStackTrace();
          }
	}
	/**
	 * 创建自动更新的apk文件
	 * 
	 * @return String
	 */
	private String createApkFile() {
		// The file name is joined to the directory with no separator, so the directory string must
		// end with one. Every download reuses this same path.
		String filePath = getUpdateDir()
				+ "Launcher.apk";
		File apkFile = new File(filePath);
		// Any old file is removed and an empty one created, so each download starts from nothing.
		// The path is still returned if creation fails.
		if (apkFile.exists()) {
			apkFile.delete();
		}
		try {
			apkFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filePath;
	}

	private static String getUpdateDir() {
		String rootDir = DownloadUtils.getRootPath("/com.niuplay.launcher/update/");
		File downloadFile = new File(rootDir);
		if (!downloadFile.exists()) {
			downloadFile.mkdirs();
		}
		return rootDir;
	}

}
