package com.android.launcher.download.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.launcher.download.install.ApkInstaller;
import com.android.launcher.proto.UpdateInfo;
import com.android.launcher.net.request.UpdateDownloadController;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherPrefs;

class UpdateHandler extends Handler
{
    final UpdateChecker checker;

    UpdateHandler(UpdateChecker updatechecker)
    {
        super();
        checker = updatechecker;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0x20:
            UpdateInfo updateinfo = (UpdateInfo)message.obj;
            boolean flag = false;
            if(1 != message.arg1)
            {
                flag = true;
            }
            UpdateDownloadController requpdatedownloadcontroller = UpdateDownloadController.getInstance();
            requpdatedownloadcontroller.setHandler(this);
            requpdatedownloadcontroller.download(updateinfo, flag);
            break;

        case 0x21:
            String string = (String)message.obj;
            boolean flag1 = true;
            if(1 != message.arg1)
            {
                flag1 = false;
            }
            if(flag1)
            {
                String string1 = message.getData().getString(UpdateDownloadController.promptKey);
                String string2 = message.getData().getString(UpdateDownloadController.descKey);
                Launcher lancher = com.android.launcher3.Launcher.getInstance();
                this.checker.showSelfUpdateDialog(string, string1, string2, lancher);
            } else
            {
                String as[] = LauncherPrefs.getLauncherVersion();
                ApkInstaller.install(LauncherApplication.getInstance(), string == null ? as[1].split("#")[3] : string);
            }
            break;

        case 0x22:
            Context mContext = (Context)message.obj;
            Toast.makeText(mContext, mContext.getResources().getString(R.string.newest_version), 0).show();
            break;
        }
    }
}
