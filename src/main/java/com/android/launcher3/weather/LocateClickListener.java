/*
 * Starts a device location request when the locate button is tapped: it registers a
 * LocationCallback, arms a 3-second timeout message, disables the weather view, enters positioning
 * mode and records the start time.
 */
package com.android.launcher3.weather;

import android.view.View;

import com.android.launcher3.Launcher;

class LocateClickListener implements View.OnClickListener {

    final WeatherLocationView view;

    LocateClickListener(WeatherLocationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Launcher.getInstance().setLocationListener(new LocationCallback(this));
        // Queued before requestLocation, so a result delivered during that call can still remove
        // it.
        view.uiHandler.sendEmptyMessageDelayed(
                10002, 3000L);
        Launcher.getInstance().requestLocation();
        if (view.weatherView != null) {
            view.weatherView.enabled = false;
        }
        view.setPositioningMode(true);
        view.lastQueryTime = System.currentTimeMillis();
    }
}
