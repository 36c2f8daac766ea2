/*
 * Loads weather off the UI thread and applies it on the UI thread. fetchWeather first reuses the
 * response cached for the current hour if it parses as valid, or else requests the forecast URL
 * built from the query's coordinates; applyResult then copies a valid result into the widget,
 * keeps old data on failure, or clears the text when nothing valid exists.
 */
package com.android.launcher3.weather;

import android.os.AsyncTask;

import com.android.launcher.net.ServerUrls;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.LauncherToast;
import com.dalnovex.launcher.util.LauncherPrefs;

import java.util.Locale;

class WeatherFetchTask extends AsyncTask<WeatherQuery, Void, WeatherData> {

    final WeatherWidget widget;

    /**
     * Written in the background step and read in applyResult; it stays false when no query is
     * given.
     */
    boolean showError = false;

    WeatherFetchTask(WeatherWidget widget) {
        this.widget = widget;
    }

    @Override
    protected WeatherData doInBackground(WeatherQuery... params) {
        return fetchWeather(params);
    }

    @Override
    protected void onPostExecute(WeatherData result) {
        applyResult(result);
    }

    protected WeatherData fetchWeather(WeatherQuery... query) {
        WeatherData result = null;
        // Null, empty or null-first params skip all work and return null, which applyResult treats
        // as a failure.
        if (query != null && query.length != 0 && query[0] != null) {
            showError = query[0].showError;
            // 判断当前小时内是否已请求过天气
            String reqTime = LauncherPrefs.getWeatherReqTime();
            // The hour-precision key means a cached response counts as fresh only within the same
            // clock hour.
            String currentTime = WeatherUtils.formatCurrentDate("yyyyMMddHH", Locale.US);
            if (reqTime.equals(currentTime)) {
                result = WeatherWidget.parseJson(LauncherPrefs.getWeatherHttpResponse());
                // 请求的天气返回值合法时，直接返回
                if (result != null && result.valid) {
                    return result;
                }
            }
            // Built as header, latitude, middle, longitude, footer, with latitude first.
            String url = ServerUrls.redirect(widget.launcher.getString(R.string.yahoo_forecast_url_header)) + query[0].latitude + widget.launcher
                    .getString(R.string.yahoo_forecast_url_middle) + query[0].longitude + widget.launcher
                    .getString(R.string.yahoo_forecast_url_footer);
            // 通过http请求天气
            result = WeatherWidget.fetchWeatherData(url);
        }
        return result;
    }

    protected void applyResult(WeatherData result) {
        // 天气返回正常，显示到Widget
        if (result != null && result.valid) {
            // Copied in rather than replaced, so anything holding widget.weatherData keeps seeing
            // current values.
            widget.weatherData.copyFrom(result);
            widget.finishLoading();
        } else if (widget.weatherData.valid) {
            // A failed refresh shows the earlier weather again and stops the spinner.
            widget.finishLoading();
        } else {    // 天气请求异常的情况
            // With no weather to fall back on, the spinner animation stops and both texts are
            // blanked; a toast follows only when the query asked for errors.
            if (!widget.weatherData.valid && widget.temperatureText != null &&
                    widget.conditionText != null && widget.weatherIcon != null && widget.loadingIcon != null) {
                widget.loadingIcon.clearAnimation();
                widget.temperatureText.setText("");
                widget.conditionText.setText("");

                if (showError) {
                    LauncherToast.getInstance().show(widget.getContext(), R.string.get_weather_error);
                }
            }
        }
    }
}
