/*
 * Path helpers for download files, with no state of their own.
 */
package com.android.launcher.download.util;

import android.os.Environment;

import com.android.launcher3.LauncherApplication;

import java.io.File;

public class DownloadUtils {

    /**
     * The folder sub (such as "/com.niuplay.launcher/update/") under the external storage, ending
     * in "/". Where the app may not write there, the folder is under the app's own folder of the
     * external storage (Android/data/<package>/files) instead.
     */
    public static String getRootPath(String sub) {
        File root = Environment.getExternalStorageDirectory();
        // canWrite() is false when the external storage is not mounted or the app may not write
        // there.
        if (!root.canWrite()) {
            root = new File(root, "Android/data/" + LauncherApplication.getInstance().getPackageName() + "/files");
        }
        // Example: sub "update" becomes "/update", and root path + "/update" + "/" is returned.
        String path = root.getPath() + (sub.startsWith("/") ? sub : "/" + sub);
        return path.endsWith("/") ? path : path + "/";
    }

    /** True when the downloaded file at path is gone (or empty), so it has to be fetched again. */
    public static boolean isDeleted(String path) {
        File file = new File(path);
        // A zero-length file counts as missing too, since it holds no downloaded bytes.
        return !file.isFile() || file.length() == 0;
    }
}
