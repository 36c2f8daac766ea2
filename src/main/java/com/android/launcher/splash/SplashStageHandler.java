package com.android.launcher.splash;

import android.os.Handler;
import android.os.Message;

class SplashStageHandler extends Handler {

    final SplashActivity activity;
    
    SplashStageHandler(SplashActivity a){
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        // Case values must match SplashActivity's MSG_ constants. Runs on the UI thread, so the
        // animations start there.
        switch (msg.what) {
            case 1001:
                activity.showWithScaleIn(activity.logoView);
                break;
            case 1002:
                activity.fadeIn(activity.titleView);
                break;
            case 1003:
                activity.fadeIn(activity.sloganView);
                break;
            case 1004:
                activity.fadeIn(activity.splashButton);
                break;
            case 1005:
                activity.fadeIn(activity.sloganButtonHint);
                break;
            case 1006:
                activity.blinkView(activity.splashButtonWave);
                break;
            default:
                break;
        }
    }
}
