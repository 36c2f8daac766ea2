/*
 * Ties the draw thread to the surface lifetime: surfaceCreated starts a new DrawThread, and
 * surfaceDestroyed sets the activity's stopped flag so its loop ends.
 */
package com.android.launcher.splash;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {

  final  SplashActivity activity;
  
    SurfaceCallback(SplashActivity a) {
        activity = a;
        drawThread = null;
    }

    DrawThread drawThread;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(SplashActivity.TAG, "oncreate surfaceCreated");
        drawThread = new DrawThread(activity);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(SplashActivity.TAG, "onDestroy surfaceDestroyed");
        // Since stopped is only ever set to true, a DrawThread started by a later surfaceCreated
        // draws no frames.
        activity.stopped = true;
    }
}
