/*
 * Bundles validity and pending flags with the current and forecast weather.
 */
package com.android.launcher3.weather;

import java.util.ArrayList;

// 天气综合数据模型
public class WeatherData {
    // 天气是否有效
    public boolean valid;
    // 正在请求天气
    public boolean pending;

    // 当前天气
    public CurrentWeather current;
    // 预报天气
    public ArrayList<ForecastDay> forecast;

    public WeatherData() {
        valid = false;
        pending = false;
        current = new CurrentWeather();
        forecast = new ArrayList();
    }

    /**
     * The current weather is copied into this object's own instance, while forecast receives the
     * same ForecastDay objects the source holds.
     */
    public void copyFrom(WeatherData weatherData) {
        valid = weatherData.valid;
        pending = weatherData.pending;
        current.copyFrom(weatherData.current);
        forecast.clear();
        forecast.addAll(weatherData.forecast);
    }
}
