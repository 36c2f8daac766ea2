package com.android.launcher.splash;

class FinishRunnable implements Runnable {

    final FadeEndListener m;
    
    FinishRunnable(FadeEndListener l){
        m = l;
    }

    @Override
    public void run() {
        // Finishes the activity held by the given FadeEndListener.
        m.activity.finish();
    }
}
