/*
 * Static helpers around the installed app: install() checks the file and sends it to whatever
 * activity handles the APK MIME type, and getVersionName() reads the app's own version. Neither
 * keeps any state.
 */
package com.android.launcher.download.install;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class ApkInstaller {
    static final String TAG = "ApkInstaller";

    /** The FileProvider of the manifest (res/xml/download_paths.xml) is this + the package. */
    public static final String AUTHORITY_SUFFIX = ".fileprovider";

    /**
     * Hands the APK at apkPath to the system package installer. From Android 7 the file goes out
     * as a content URI of the app's FileProvider with read permission. Returns false when there is
     * no such file or nothing takes the intent.
     */
    public static boolean install(Context context, String apkPath) {
        File apk = new File(apkPath);
        // isFile() is false both for a missing path and for a directory, so both cases end here.
        if (!apk.isFile()) {
            Log.e(TAG, "no APK at " + apkPath);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity, such as a service or the application,
        // start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no package installer", e);
            return false;
        }
    }

    /** The app's versionName, or null when the package manager does not know it. */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
