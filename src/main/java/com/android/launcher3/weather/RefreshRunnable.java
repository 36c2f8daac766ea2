/*
 * Redraws the widget clock when posted to its handler; with updateTime set, it first replaces the
 * calendar so the new default timezone is used.
 */
package com.android.launcher3.weather;

import java.util.Calendar;

class RefreshRunnable implements Runnable {

    final WeatherReceiver receiver;

    final boolean updateTime;

    RefreshRunnable(WeatherReceiver receiver, boolean updateTime) {
        this.receiver = receiver;
        this.updateTime = updateTime;
    }

    @Override
    public void run() {
        if (updateTime) {
            receiver.widget.calendar = Calendar.getInstance();
        }
        receiver.widget.updateClock();
    }
}
