/*
 * Base Activity that fetches the shared GAHelper in onCreate and reports each start and stop to
 * EasyTracker, so subclasses get activity tracking just by extending it.
 */
package com.android.launcher.statistics.base;

import android.app.Activity;
import android.os.Bundle;

import com.android.launcher.statistics.GAHelper;
import com.google.analytics.tracking.android.EasyTracker;

public class TrackedActivity extends Activity {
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

    /**
     * These delegate to helper, which is null until onCreate runs, so call them only after
     * super.onCreate.
     */
    public void sendEvent(String category,
                         String action,
                         String label,
                         long value){
        helper.sendEvent(category,action,label,value);
    }

    public void sendScreen(String screenName){
        helper.sendScreen(screenName);
    }
}
