/*
 * Click handler for the splash button that closes the splash activity by calling finish on it.
 */
package com.android.launcher.splash;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SplashActivity activity;

    FinishClickListener(SplashActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
