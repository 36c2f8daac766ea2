/*
 * Two parallel tables indexed by the same condition code: TEXT_IDS gives a string resource id for
 * the condition's name, and ICON_KEYS gives the name of a theme drawable for its icon. Both hold
 * 49 entries, so any code from 0 to 48 can index either table, and a code outside that range
 * throws ArrayIndexOutOfBoundsException. Several codes share one text or one icon, such as the day
 * and night variants of the same sky.
 */
package com.android.launcher3.weather;

import com.niuplay.launcher.R;

/**
 * Per condition code 0–48 (48 is "not available"): the condition name and the theme drawable name
 * of the widget icon.
 */
public class WeatherCodes {

    /**
     * The index is the condition code, so entries must stay in order and must be neither inserted
     * nor removed. For example, 32 reads the clear text, while 11 and 12 both give the showers
     * text. Adding a code means adding an entry to both tables at the same index, or the two fall
     * out of step.
     */
    public static final int[] TEXT_IDS = {
            R.string.weather_tornado,                   // 0
            R.string.weather_tropical_storm,            // 1
            R.string.weather_hurricane,                 // 2
            R.string.weather_severe_thunderstorms,      // 3
            R.string.weather_thunderstorms,             // 4
            R.string.weather_rain_snow,                 // 5
            R.string.weather_rain_sleet,                // 6
            R.string.weather_snow_sleet,                // 7
            R.string.weather_freezing_drizzle,          // 8
            R.string.weather_drizzle,                   // 9
            R.string.weather_freezing_rain,             // 10
            R.string.weather_showers,                   // 11
            R.string.weather_showers,                   // 12
            R.string.weather_snow_flurries,             // 13
            R.string.weather_light_snow_showers,        // 14
            R.string.weather_blowing_snow,              // 15
            R.string.weather_snow,                      // 16
            R.string.weather_hail,                      // 17
            R.string.weather_sleet,                     // 18
            R.string.weather_dust,                      // 19
            R.string.weather_foggy,                     // 20
            R.string.weather_haze,                      // 21
            R.string.weather_smoky,                     // 22
            R.string.weather_blustery,                  // 23
            R.string.weather_windy,                     // 24
            R.string.weather_cold,                      // 25
            R.string.weather_cloudy,                    // 26
            R.string.weather_mostly_cloudy,             // 27 night
            R.string.weather_mostly_cloudy,             // 28 day
            R.string.weather_partly_cloudy,             // 29 night
            R.string.weather_partly_cloudy,             // 30 day
            R.string.weather_clear,                     // 31 clear night
            R.string.weather_clear,                     // 32 sunny
            R.string.weather_clear,                     // 33 fair night
            R.string.weather_clear,                     // 34 fair day
            R.string.weather_rain_hail,                 // 35
            R.string.weather_hot,                       // 36
            R.string.weather_isolated_thunderstorms,    // 37
            R.string.weather_scattered_thunderstorms,   // 38
            R.string.weather_scattered_thunderstorms,   // 39
            R.string.weather_scattered_showers,         // 40
            R.string.weather_heavy_snow,                // 41
            R.string.weather_scattered_snow_showers,    // 42
            R.string.weather_heavy_snow,                // 43
            R.string.weather_partly_cloudy,             // 44
            R.string.weather_thundershowers,            // 45
            R.string.weather_snow_showers,              // 46
            R.string.weather_isolated_thundershowers,   // 47
            R.string.weather_not_available,             // 48
    };

    /**
     * Kept as drawable names rather than R ids; all eight share the prefix
     * launcher_theme_image_weather_, as does the separate entry used for code 48.
     */
    private static final String SUNNY = "launcher_theme_image_weather_sunny";
    private static final String CLOUDY = "launcher_theme_image_weather_cloudy";
    private static final String RAIN = "launcher_theme_image_weather_rain";
    private static final String SNOW = "launcher_theme_image_weather_snow";
    private static final String SLEET = "launcher_theme_image_weather_sleet";
    private static final String THUNDER = "launcher_theme_image_weather_thunder";
    private static final String FOG = "launcher_theme_image_weather_fog";
    private static final String WIND = "launcher_theme_image_weather_wind";

    /**
     * One entry per code, with five per source row, so each row's trailing comment gives its first
     * and last code. For example, code 19 is the fifth entry of the 15-19 row and maps to FOG, and
     * codes 31 to 34 all map to SUNNY. Only code 48 uses its own literal, so not-available
     * conditions get a drawable apart from the eight categories.
     */
    public static final String[] ICON_KEYS = {
            WIND, WIND, WIND, THUNDER, THUNDER,                 // 0-4
            SLEET, SLEET, SLEET, RAIN, RAIN,                    // 5-9
            RAIN, RAIN, RAIN, SNOW, SNOW,                       // 10-14
            SNOW, SNOW, SLEET, SLEET, FOG,                      // 15-19
            FOG, FOG, FOG, WIND, WIND,                          // 20-24
            CLOUDY, CLOUDY, CLOUDY, CLOUDY, CLOUDY,             // 25-29
            CLOUDY, SUNNY, SUNNY, SUNNY, SUNNY,                 // 30-34
            SLEET, SUNNY, THUNDER, THUNDER, THUNDER,            // 35-39
            RAIN, SNOW, SNOW, SNOW, CLOUDY,                     // 40-44
            THUNDER, SNOW, THUNDER,                             // 45-47
            "launcher_theme_image_weather_unknown_base",        // 48
    };
}
