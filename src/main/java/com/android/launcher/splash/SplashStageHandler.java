/*
 * Carries out the splash's staged reveals: each message id posted by scheduleStages maps to one
 * animation on one view. These are the logo scale-in, fades for the title, slogan, button and
 * hint, and the endless wave blink.
 */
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
        // Runs on the UI thread, so the animations start there.
        switch (msg.what) {
            // The logo arrives first at 2500 ms and the wave last at 7000 ms after scheduleStages.
            case SplashActivity.MSG_LOGO:
                activity.showWithScaleIn(activity.logoView);
                break;
            case SplashActivity.MSG_TITLE:
                activity.fadeIn(activity.titleView);
                break;
            case SplashActivity.MSG_SLOGAN:
                activity.fadeIn(activity.sloganView);
                break;
            case SplashActivity.MSG_BUTTON:
                activity.fadeIn(activity.splashButton);
                break;
            case SplashActivity.MSG_BUTTON_HINT:
                activity.fadeIn(activity.sloganButtonHint);
                break;
            case SplashActivity.MSG_BUTTON_WAVE:
                activity.blinkView(activity.splashButtonWave);
                break;
            default:
                break;
        }
    }
}
