/*
 * Handles the end of one update-package download. On success it checks the result file with
 * DownloadUtils.isDeleted: if that reports false, it saves the new version's code, name, prompt,
 * description and save path in LauncherPrefs, marks the dialog as shown and posts a message to the
 * controller's handler; if it reports true, it asks the controller to download the same update
 * again. Each callback keeps the controller, update, path and force flag it was given at
 * construction. Failure, start, progress and cancel only log.
 */
package com.android.launcher.net.request;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.android.launcher.download.util.DownloadUtils;
import com.android.launcher.proto.UpdateInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalnovex.launcher.util.LauncherPrefs;

import java.io.File;

class UpdateDownloadCallback extends RequestCallBack<File> {
    final UpdateDownloadController controller;
    final boolean force;
    final String savePath;
    final UpdateInfo updateInfo;
    UpdateDownloadCallback(UpdateDownloadController controller, UpdateInfo updateInfo, String savePath, boolean force){
        this.controller = controller;
        this.updateInfo = updateInfo;
        this.savePath = savePath;
        this.force = force;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        Log.d("UpdateDownloadController", "responseInfo=" + responseInfo.toString());
        Log.d("UpdateDownloadController", "responseInfo's path =" + responseInfo.result.getPath());
        boolean bDeleted = DownloadUtils.isDeleted(responseInfo.result.getPath());
        if (!bDeleted) {
            // The value joins four fields with '#', e.g. 2.1#New#Fixes#/sdcard/a.apk, so splitting
            // on '#' gives them back only while none of them contains '#'.
            LauncherPrefs.setLauncherVersion("" + updateInfo.versionCode, updateInfo.versionName + "#" + updateInfo.prompt + "#" + updateInfo.desc + "#" + savePath);
            LauncherPrefs.setDialogShown(true);
            // Without a handler the prefs are still written, but no message is sent.
            if (controller.handler != null) {
                Message msg = Message.obtain();
                // MSG_UPDATE_LAUNCHER_SUCCEED
                msg.what = 33;
                msg.obj = savePath;
                // force travels in arg1 as 1 or 0, the save path in obj, and the prompt and
                // description in the bundle.
                msg.arg1 = force ? 1 : 0;
                Bundle bundle = new Bundle();
                bundle.putString(UpdateDownloadController.promptKey, updateInfo.prompt);
                bundle.putString(UpdateDownloadController.descKey, updateInfo.desc);
                msg.setData(bundle);
                controller.handler.sendMessage(msg);
                Log.d("UpdateLauncherManager", " UpdateDownloadController send MSG_UPDATE_LAUNCHER_SUCCEED");
            }
        } else {
            // Starts the download over with the same update and force flag.
            controller.download(updateInfo, force);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.d("UpdateDownloadController", "msg = " + msg);
    }

    @Override
    public void onStart() {
        Log.d("UpdateDownloadController", "---onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        Log.d("UpdateDownloadController", "---onLoading total:" + total + ",current:" + current);
    }

    @Override
    public void onCancelled() {
        Log.i("UpdateDownloadController", "---onCancelled");
    }
}
