/*
 * Runnable that finishes the activity held by the given FadeEndListener when it runs.
 */
package com.android.launcher.splash;

class FinishRunnable implements Runnable {

    final FadeEndListener listener;
    
    FinishRunnable(FadeEndListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.finish();
    }
}
