/*
 * Touch listener on the loading dialog's root layout. It returns true for every event, so the root
 * consumes all touches.
 */
package com.android.launcher.download.update;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker
    implements android.view.View.OnTouchListener
{
    final LoadingDialog dialog;

    TouchBlocker(LoadingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
