/*
 * Turns delayed messages into updates of the location screen: refilling the hot cities, handling
 * the locate timeout, and closing the screen after a city is chosen.
 */
package com.android.launcher3.weather;

import android.os.Handler;
import android.os.Message;

import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.LauncherToast;

/**
 * Codes must match their senders: 10001 from HotCitiesLoadListener, 10002 the locate timeout, 10003
 * a chosen city.
 */
class LocationHandler extends Handler {

    final WeatherLocationView view;

    LocationHandler(WeatherLocationView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                view.populateHotCities();
                break;
            // Reached only when LocationCallback has not removed the message within the 3-second
            // delay.
            case 10002:
                view.finishPositioning();
                LauncherToast.getInstance().show(view.getContext(), R.string.laction_time_out);
                break;
            // Ends positioning mode, then goes back only if a weather view is attached; the sender
            // has already saved the choice.
            case 10003:
                view.finishPositioning();
                if (view.weatherView != null) {
                    view.hideKeyboard();
                    view.weatherView.onBack(null);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
