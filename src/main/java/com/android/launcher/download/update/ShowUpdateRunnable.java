/*
 * Runs on UpdateChecker's handler after a manual check reports an update. It opens the update
 * dialog with the localized title and description strings and the listener's context.
 */
package com.android.launcher.download.update;

import com.android.launcher.proto.UpdateInfo;
import com.niuplay.launcher.R;

class ShowUpdateRunnable
    implements Runnable
{
    final UpdateResultListener listener;
    final UpdateInfo updateInfo;

    ShowUpdateRunnable(UpdateResultListener listener, UpdateInfo updateInfo)
    {
        this.listener = listener;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run()
    {
        // showUpdateDialog only displays the dialog when the listener's context is an Activity
        // that is not finishing.
        listener.checker.showUpdateDialog(listener.context.getResources().getString(R.string.title_selfupdate), listener.context.getResources().getString(R.string.newest_version_desc), updateInfo, listener.context);
    }
}
