/*
 * icons is the ICON_KEYS array itself, not a copy, so writes through either name show in both.
 */
package com.android.launcher3.weather;

/**
 * Theme drawable names of the forecast rows' icons, by condition code 0–48; the same placeholders
 * as the widget's.
 */
public class WeatherIcons {

    public static final String[] icons = WeatherCodes.ICON_KEYS;
}
