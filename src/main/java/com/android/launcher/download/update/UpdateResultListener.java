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

    UpdateResultListener(UpdateChecker updatechecker, boolean flag, Context context1)
    {
        checker = updatechecker;
        manual = flag;
        context = context1;
    }

    @Override
    public void onError(int i, String s)
    {
        Log.d(UpdateChecker.TAG, "ReqUpdateController  onNetError:errCode " + i + "  errorMsg" + s);
        if(manual)
        {
            checker.dismissLoading();
        }
    }

    @Override
    public void onSuccess(UpdateInfo updateinfo)
    {
        Log.d(UpdateChecker.TAG, "ReqUpdateController  onRequpdateSucceed updateInfo rescode:" + updateinfo.resCode + " updateType = " + updateinfo.updateType);
        if(manual)
        {
            checker.dismissLoading();
        }
        checker.mLastCheckTime = System.currentTimeMillis();
        UpdateChecker.saveLastCheckTime(checker.mLastCheckTime);
        Log.d(UpdateChecker.TAG, "ReqUpdateController mLastCheckTime = " + checker.mLastCheckTime);
        checker.mRetryCount = 0;
        if(updateinfo.resCode == 0 && updateinfo.updateType != 0)
        {
            if(manual)
            {
                checker.mHandler.post(new ShowUpdateRunnable(this, updateinfo));
            } else
            {
                Log.d(UpdateChecker.TAG, "startDonwloadApk");
                Message message = new Message();
                message.obj = updateinfo;
                message.what = 0x20;
                checker.mHandler.sendMessage(message);
            }
        } else
        if(updateinfo.resCode == 0 && updateinfo.updateType == 0 && manual)
        {
            Message message1 = new Message();
            message1.obj = context;
            message1.what = 0x22;
            checker.mHandler.sendMessage(message1);
        }
    }

    @Override
    public void onFailure(int i, String s)
    {
        Log.d(UpdateChecker.TAG, "ReqUpdateController  onNetError");
        if(manual)
        {
            checker.dismissLoading();
        }
    }
}
