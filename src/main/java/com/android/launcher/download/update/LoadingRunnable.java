package com.android.launcher.download.update;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.launcher.net.request.UpdateController;

class LoadingRunnable
    implements Runnable
{
    final Context context;
    final UpdateController request;
    final UpdateChecker checker;

    LoadingRunnable(UpdateChecker updatechecker, Context context1, UpdateController requpdatecontroller)
    {
        checker = updatechecker;
        context = context1;
        request = requpdatecontroller;
    }

    @Override
    public void run()
    {
        if(checker.mRequestDialog == null)
        {
            checker.mRequestDialog = new LoadingDialog(context, "");
        }
        if(!checker.mRequestDialog.isShowing())
        {
            if(context instanceof Activity && !((Activity)context).isFinishing())
            {
                checker.mRequestDialog.show();
            } else
            {
                Log.d(UpdateChecker.TAG, (new StringBuilder("context = ")).append(context).append(" activity is finish !").toString());
            }
        }
        request.send();
    }
}
