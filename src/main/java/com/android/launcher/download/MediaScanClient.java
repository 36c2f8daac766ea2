/*
 * Asks the media scanner to scan the finished APK once DownloadCallback's connection is up, and
 * disconnects that same connection when the scan of this file's path completes.
 */
package com.android.launcher.download;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	MediaScanClient(DownloadCallback callback, File file) {
		this.downloadCallback = callback;
		this.apkFile = file;
	}

	@Override
	public void onMediaScannerConnected() {
		if (downloadCallback.mediaScanner != null) {
			downloadCallback.mediaScanner.scanFile(apkFile.getAbsolutePath(), null);
		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Completions for other paths leave the connection open.
		if (path.equals(apkFile.getAbsolutePath())) {
			if (downloadCallback.mediaScanner != null) {
				downloadCallback.mediaScanner.disconnect();
			}
		}
	}

	final DownloadCallback downloadCallback;
	final File apkFile;
}
