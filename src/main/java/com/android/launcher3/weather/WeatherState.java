/*
 * Groups a callback, a mode value, a location and weather data, with no behaviour of its own.
 */
package com.android.launcher3.weather;

import com.android.launcher3.WeatherCallback;

public class WeatherState
{
    WeatherCallback callback;
    int mode;
    GeoLocation location;
    WeatherData data;
}
