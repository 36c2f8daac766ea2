/*
 * Checks that out-of-range weather codes fall back to code 48: CurrentWeather.setCode(-1) and a
 * ForecastDay built with 3200 both read back as 48. That code indexes the "未知" name in
 * WeatherConditions.names and the unknown base image in WeatherIcons.icons, so neither lookup goes
 * out of bounds.
 */
package com.android.launcher3.weather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConditionCodeTest {

    @Test
    public void codesOutsideTheTableShowNotAvailable() {
        Context context = RuntimeEnvironment.getApplication();
        CurrentWeather current = new CurrentWeather();
        current.setCode(-1);
        ForecastDay day = new ForecastDay("5 Jun 2026", 80, 60, 3200);

        assertEquals(48, current.getCode());
        assertEquals(48, day.getMeteorologyCode());
        assertEquals("未知", context.getString(WeatherConditions.names[current.getCode()]));
        assertEquals("launcher_theme_image_weather_unknown_base", WeatherIcons.icons[day.getMeteorologyCode()]);
    }
}
