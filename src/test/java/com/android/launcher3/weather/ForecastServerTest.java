/*
 * Starts a LauncherServer over stubs/server-data, points the launcher.server property at it and
 * calls WeatherFetchTask.fetchWeather directly for a point near Shanghai. It checks the parsed
 * WeatherData: the valid flag, the current temperature and code, five forecast days starting
 * today, and the first day's high.
 */
package com.android.launcher3.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.launcher3.Launcher;
import com.niuplay.server.LauncherServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The forecast URL of WeatherFetchTask, sent to the replacement server by the launcher.server
 * property, gives the weather of the nearest city in stubs/server-data/cities.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastServerTest {

    private LauncherServer server;

    @After
    public void stopServer() {
        // The property is cleared after stopping so later tests do not aim at the closed server.
        server.stop();
        System.clearProperty("launcher.server");
    }

    @Test
    public void forecastIsTheNearestCityFromToday() throws Exception {
        // Port 0 is passed and the bound port is read back with getPort for the URL.
        server = LauncherServer.start(0, new File("stubs/server-data"));
        System.setProperty("launcher.server", "http://127.0.0.1:" + server.getPort());
        // The Launcher is built without setup(), so none of its lifecycle callbacks run before the
        // fetch.
        WeatherWidget widget = new WeatherWidget(Robolectric.buildActivity(Launcher.class).get());
        WeatherQuery query = new WeatherQuery(widget);
        // Near Shanghai (31.23, 121.47).
        query.latitude = 31.1f;
        query.longitude = 121.6f;

        // fetchWeather runs on the test thread, so the data is complete when it returns.
        WeatherData data = new WeatherFetchTask(widget).fetchWeather(query);

        assertTrue(data.valid);
        // With false the temperature comes back in Fahrenheit, the 52 F held for Shanghai.
        assertEquals(52, data.current.getTemp(false));
        assertEquals(28, data.current.getCode());
        assertEquals(5, data.forecast.size());
        // Day 0 carries today's date formatted "d MMM yyyy" in US English, e.g. "5 Jun 2026".
        assertEquals(new SimpleDateFormat("d MMM yyyy", Locale.US).format(new Date()),
                data.forecast.get(0).getDate());
        assertEquals(55, data.forecast.get(0).getTempHigh(false));
    }
}
