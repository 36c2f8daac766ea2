/*
 * Receives the result of one update request built in UpdateChecker.checkUpdate and routes it to
 * the checker's handler. The manual flag and context are fixed per request. Manual requests
 * dismiss the loading dialog on every outcome and answer with a dialog or a toast, while automatic
 * ones start the download without a prompt. Only onSuccess records the check time and resets the
 * call counter.
 */
package com.android.launcher.download.update;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.android.launcher.proto.UpdateInfo;
import com.android.launcher.net.request.UpdateListener;

class UpdateResultListener
    implements UpdateListener
{
    final UpdateChecker checker;
    final boolean manual;
    final Context context;

    UpdateResultListener(UpdateChecker checker, boolean manual, Context context)
    {
        this.checker = checker;
        this.manual = manual;
        this.context = context;
    }

    @Override
    public void onError(int errCode, String errMsg)
    {
        Log.d(UpdateChecker.TAG, "ReqUpdateController  onNetError:errCode " + errCode + "  errorMsg" + errMsg);
        if(manual)
        {
            checker.dismissLoading();
        }
    }

    @Override
    public void onSuccess(UpdateInfo updateInfo)
    {
        Log.d(UpdateChecker.TAG, "ReqUpdateController  onRequpdateSucceed updateInfo rescode:" + updateInfo.resCode + " updateType = " + updateInfo.updateType);
        if(manual)
        {
            checker.dismissLoading();
        }
        // The time is stored on any reply that reaches onSuccess, even one with a non-zero
        // resCode, so checkIfDue waits another CHECK_PERIOD in either case.
        checker.mLastCheckTime = System.currentTimeMillis();
        UpdateChecker.saveLastCheckTime(checker.mLastCheckTime);
        Log.d(UpdateChecker.TAG, "ReqUpdateController mLastCheckTime = " + checker.mLastCheckTime);
        // After the reset, the next automatic check needs five more onCheckRequested calls.
        checker.mRetryCount = 0;
        // A zero resCode with a non-zero updateType takes the update path. A non-zero resCode ends
        // here with no message.
        if(updateInfo.resCode == 0 && updateInfo.updateType != 0)
        {
            if(manual)
            {
                // Posting builds and shows the dialog on the handler's thread rather than the
                // thread that delivered this result.
                checker.mHandler.post(new ShowUpdateRunnable(this, updateInfo));
            } else
            {
                Log.d(UpdateChecker.TAG, "startDonwloadApk");
                Message message = new Message();
                message.obj = updateInfo;
                // arg1 stays at 0, so UpdateHandler downloads with force true.
                message.what = 0x20;
                checker.mHandler.sendMessage(message);
            }
        } else
        if(updateInfo.resCode == 0 && updateInfo.updateType == 0 && manual)
        {
            Message message = new Message();
            message.obj = context;
            message.what = 0x22;
            checker.mHandler.sendMessage(message);
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg)
    {
        Log.d(UpdateChecker.TAG, "ReqUpdateController  onNetError");
        if(manual)
        {
            checker.dismissLoading();
        }
    }
}
