/*
 * Posted to UpdateChecker's handler for a manual check. It shows the checker's shared loading
 * dialog, then sends the update request, so the loading indicator is up before any result can
 * arrive.
 */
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

    LoadingRunnable(UpdateChecker checker, Context context, UpdateController request)
    {
        this.checker = checker;
        this.context = context;
        this.request = request;
    }

    @Override
    public void run()
    {
        // The dialog is kept on the checker so that UpdateResultListener can dismiss it through
        // dismissLoading when the request ends. It is created lazily and reused.
        if(checker.mRequestDialog == null)
        {
            checker.mRequestDialog = new LoadingDialog(context, "");
        }
        if(!checker.mRequestDialog.isShowing())
        {
            // A dialog can only be shown from a live Activity. For any other Context the dialog is
            // skipped, but the request below is still sent.
            if(context instanceof Activity && !((Activity)context).isFinishing())
            {
                checker.mRequestDialog.show();
            } else
            {
                Log.d(UpdateChecker.TAG, "context = " + context + " activity is finish !");
            }
        }
        request.send();
    }
}
