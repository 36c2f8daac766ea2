package com.android.launcher.download.update;

import com.android.launcher.proto.UpdateInfo;
import com.niuplay.launcher.R;

class ShowUpdateRunnable
    implements Runnable
{
    final UpdateResultListener updateinfoListener;
    final UpdateInfo updateinfo;

    ShowUpdateRunnable(UpdateResultListener updateinfoListener1, UpdateInfo updateinfo1)
    {
        updateinfoListener = updateinfoListener1;
        updateinfo = updateinfo1;
    }

    @Override
    public void run()
    {
        updateinfoListener.checker.showUpdateDialog(updateinfoListener.context.getResources().getString(R.string.title_selfupdate), updateinfoListener.context.getResources().getString(R.string.newest_version_desc), updateinfo, updateinfoListener.context);
    }
}
