/*
 * Runs on the checker's handler thread and dispatches update messages. 0x20 starts an APK download
 * through the UpdateDownloadController singleton, which is given this handler. 0x21 handles a
 * downloaded APK: it either shows the self-update dialog with the prompt and description from the
 * message bundle, or installs at once. 0x22 shows the newest_version toast on the Context carried
 * in obj.
 */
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

    UpdateHandler(UpdateChecker checker)
    {
        super();
        this.checker = checker;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0x20:
            UpdateInfo updateInfo = (UpdateInfo)message.obj;
            // Any arg1 other than 1, including the default 0 from UpdateResultListener, sets
            // force.
            boolean force = false;
            if(1 != message.arg1)
            {
                force = true;
            }
            UpdateDownloadController controller = UpdateDownloadController.getInstance();
            controller.setHandler(this);
            controller.download(updateInfo, force);
            break;

        case 0x21:
            String apkPath = (String)message.obj;
            // An arg1 of 1 asks the user through the dialog. Any other value installs without
            // asking.
            boolean showDialog = true;
            if(1 != message.arg1)
            {
                showDialog = false;
            }
            if(showDialog)
            {
                String prompt = message.getData().getString(UpdateDownloadController.promptKey);
                String desc = message.getData().getString(UpdateDownloadController.descKey);
                // The Launcher instance is the dialog context, and showSelfUpdateDialog displays
                // the dialog only when it is an Activity that is not finishing.
                Launcher launcher = Launcher.getInstance();
                this.checker.showSelfUpdateDialog(apkPath, prompt, desc, launcher);
            } else
            {
                String version[] = LauncherPrefs.getLauncherVersion();
                // A null apkPath falls back to field 3 of the stored '#'-separated version record,
                // as DownloadClickListener does.
                ApkInstaller.install(LauncherApplication.getInstance(), apkPath == null ? version[1].split("#")[3] : apkPath);
            }
            break;

        case 0x22:
            // obj must be a non-null Context. UpdateResultListener puts the manual-check context
            // there.
            Context context = (Context)message.obj;
            Toast.makeText(context, context.getResources().getString(R.string.newest_version), Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
