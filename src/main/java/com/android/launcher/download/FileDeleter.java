/*
 * Deletes an APK file and its temporary file, each only if it exists, as a Runnable so the work
 * can run off the caller's thread; a failed deletion is ignored.
 */
package com.android.launcher.download;

import java.io.File;

class FileDeleter implements Runnable {
	FileDeleter(ApkDownloadManager downloadManager, String apkString, String tempString) {
		this.downloadManager = downloadManager;
		this.apkString = apkString;
		this.tempString = tempString;

	}

	@Override
	public void run() {

		File file1 = new File(apkString);

		if (file1.exists()) {
			file1.delete();
		}

		File file2 = new File(tempString);
		if (file2.exists()) {
			file2.delete();
		}
	}

	final ApkDownloadManager downloadManager;
	final String apkString;
	final String tempString;
}
