/*
 * Confirm-button handler for the self-update dialog that passes an APK path to
 * ApkInstaller.install, using the application object as context.
 */
package com.android.launcher.download.update;

import android.view.View;

import com.android.launcher.download.install.ApkInstaller;
import com.android.launcher3.LauncherApplication;

class DownloadClickListener
    implements android.view.View.OnClickListener
{
    final String filePath;
    final String savedUpdate;
    final UpdateChecker checker;

    DownloadClickListener(String filePath, String savedUpdate, UpdateChecker checker)
    {
        this.filePath = filePath;
        this.savedUpdate = savedUpdate;
        this.checker = checker;
    }

    @Override
    public void onClick(View view)
    {
        // When no path was given, the fourth '#'-separated field of the saved update record is
        // used as the APK path, the same fallback UpdateHandler uses.
        ApkInstaller.install(LauncherApplication.getInstance(), filePath == null ? savedUpdate.split("#")[3] : filePath);
    }
}
