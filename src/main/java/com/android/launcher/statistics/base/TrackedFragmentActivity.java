/*
 * Gives FragmentActivity subclasses the same tracking as TrackedActivity: it fetches the shared
 * GAHelper in onCreate and tells EasyTracker of each start and stop. It adds no event or screen
 * helpers.
 */
package com.android.launcher.statistics.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.launcher.statistics.GAHelper;
import com.google.analytics.tracking.android.EasyTracker;

public class TrackedFragmentActivity extends FragmentActivity {
    protected GAHelper helper = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = GAHelper.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        EasyTracker.getInstance(this).activityStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
