/*
 * Reacts to system broadcasts for the weather widget. A connectivity change retries the weather
 * fetch once the network is up, and any other action redraws the clock and may fetch weather.
 */
package com.android.launcher3.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.android.launcher.net.NetworkUtil;

class WeatherReceiver extends BroadcastReceiver {

    final WeatherWidget widget;

    WeatherReceiver(WeatherWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        /* 联网后，天气不合法时重新请求 */
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Nothing happens while offline; invalid data gets a full refresh, while valid but
            // pending data gets only a fetch.
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (!widget.weatherData.valid) {
                    widget.refresh();
                }
                // 天气合法但仍有待完成的请求时，联网后再次请求
                else if (widget.weatherData.pending) {
                    Log.d("", "kaizhou checkWeatherRefresh. 联网请求天气");
                    widget.fetchWeather(false);
                }
            }
            return;
        }

        // A timezone change also resets the widget's calendar through RefreshRunnable and always
        // forces a fetch.
        boolean timezoneChanged = action.equals(Intent.ACTION_TIMEZONE_CHANGED);
        widget.handler.post(new RefreshRunnable(this, timezoneChanged));

        /* 时区改变，或 isOnTheHour() 为真时，请求天气 */
        if (timezoneChanged || widget.isOnTheHour()) {
            Log.d("", "kaizhou checkWeatherRefresh. 请求天气");
            // Marked pending first, since the connectivity branch above retries the fetch only
            // when this flag is set.
            widget.weatherData.pending = true;
            widget.fetchWeather(false);
        }
    }
}
