/*
 * Watches a settings URI and, on each change, reloads the widget's time format and then redraws
 * the clock, so the redraw uses the new format.
 */
package com.android.launcher3.weather;

import android.database.ContentObserver;
import android.os.Handler;

class WeatherSettingsObserver extends ContentObserver {

    final WeatherWidget widget;

    public WeatherSettingsObserver(WeatherWidget widget, Handler handler) {
        super(handler);
        this.widget = widget;
    }

    public void onChange(boolean selfChange) {
        this.widget.updateTimeFormat();
        this.widget.updateClock();
    }
}
