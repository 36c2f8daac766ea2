/*
 * One callback, given an untyped argument, that the closing weather panel calls.
 */
package com.android.launcher3;

/**
 * Told by the weather panel when it closes, so the widget can pick up a changed city or unit.
 */
public interface WeatherCallback {

    void onWeatherRefresh(Object param);
}
