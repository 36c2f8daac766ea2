/*
 * names is the TEXT_IDS array itself, not a copy, so writes through either name show in both.
 */
package com.android.launcher3.weather;

/**
 * Condition names of the details page, by condition code 0–48; the same texts as the widget's.
 */
public class WeatherConditions {

    public static final int[] names = WeatherCodes.TEXT_IDS;
}
