/*
 * Asks the update API whether a newer build exists for a fixed package name. The request sends
 * that name with the installed version name and code read from PackageManager. The reply payload
 * is an UpdateInfo, the same type UpdateDownloadController.download takes. A zero inner code
 * passes the whole object to onSuccess, and other codes go to onFailure.
 */
package com.android.launcher.net.request;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.launcher.net.ServerUrls;
import com.android.launcher.proto.UpdateInfo;
import com.android.launcher.proto.UpdateRequest;
import com.android.launcher3.LauncherApplication;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public class UpdateController extends NetController {
    private final String packageName = "com.niuplay.launcher";
    private final String tag = "ReqUpdateController";

    private final UpdateListener listener;

    public UpdateController(UpdateListener listener){
        super();
        this.listener = listener;
    }

    @Override
    protected byte[] encodeBody() {

        UpdateRequest body = new UpdateRequest();
        body.packageName = packageName;

        // encodeBody runs inside send, so LauncherApplication.getInstance() must return a live
        // application by the time send is called.
        PackageManager pm = LauncherApplication.getInstance().getPackageManager();

        // Get packageinfo for target application
        PackageInfo targetPackInfo;
        try {
            // If the package is not installed, the exception is only logged. The body is still
            // sent with just packageName set, and the version fields keep their defaults.
            targetPackInfo = pm.getPackageInfo(packageName,PackageManager.GET_SIGNATURES);
            body.versionName = targetPackInfo.versionName;
            body.versionCode = targetPackInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return UpdateRequest.toByteArray(body);
    }

    @Override
    protected int getMsgType() {
        return  0;
    }

    @Override
    protected String getReqAction() {
        return ActionNames.reqUpdate;
    }

    @Override
    protected String getResAction() {
        return ActionNames.rspUpdate;
    }

    @Override
    protected void onResponse(byte[] blob) {

        try {
            UpdateInfo response = UpdateInfo.parseFrom(blob);
            int code = response.code;
            String desc = response.message;

            if (code == 0) {
                if (listener != null) {
                    // The listener gets the full UpdateInfo, not just its code and message.
                    listener.onSuccess(response);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(code, desc);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
            onError(ErrorCode.parseFailure, e.getMessage());
        }
    }

    @Override
    protected void onError(int errCode, String errMessage) {
        if (listener != null) {
            listener.onError(errCode, errMessage);
        }
    }

    @Override
    protected String getUrl() {
        return ServerUrls.getUpdateApiUrl();
    }
}
