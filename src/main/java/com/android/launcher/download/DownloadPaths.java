package com.android.launcher.download;

import android.os.Environment;

import com.android.launcher3.LauncherAppState;

import java.io.File;

/** 下载模块使用的路径存放区域*/
public class DownloadPaths {
	/** 任务下载路径 */
	public static final String downloadDirectory = Environment.getExternalStorageDirectory() + File.separator
			+ "Android" + File.separator + "data" + File.separator
			+ LauncherAppState.getInstance().getContext().getPackageName() + File.separator
			+ "download";
}
