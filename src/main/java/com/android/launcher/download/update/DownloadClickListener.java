package com.android.launcher.download.update;

import android.view.View;

import com.android.launcher.download.install.ApkInstaller;
import com.android.launcher3.LauncherApplication;

class DownloadClickListener
    implements android.view.View.OnClickListener
{
    final String filePath;
    final String string;
    final UpdateChecker checker;

    DownloadClickListener(String path, String string1, UpdateChecker updateChecker)
    {
        filePath = path;
        string = string1;
        checker = updateChecker;
    }

    @Override
    public void onClick(View view)
    {
        ApkInstaller.install(LauncherApplication.getInstance(), filePath == null ? string.split("#")[3] : filePath);
    }
}
