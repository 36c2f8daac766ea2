/*
 * Confirm-button handler of the update dialog that starts the APK download by sending a message to
 * UpdateChecker's handler.
 */
package com.android.launcher.download.update;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.android.launcher.proto.UpdateInfo;

class StartDownloadListener
    implements android.view.View.OnClickListener
{
    final UpdateInfo updateInfo;
    final UpdateChecker checker;

    StartDownloadListener(UpdateInfo updateInfo, UpdateChecker checker)
    {
        this.updateInfo = updateInfo;
        this.checker = checker;
    }

    @Override
    public void onClick(View view)
    {
        Log.d(UpdateChecker.TAG, "startDonwloadApk");
        Message message = new Message();
        message.obj = updateInfo;
        // UpdateHandler treats 0x20 as a download request. An arg1 of 1 makes it call download
        // with force false. The automatic path in UpdateResultListener leaves arg1 at 0, which
        // gives force true.
        message.what = 0x20;
        message.arg1 = 1;
        checker.mHandler.sendMessage(message);
    }
}
