/*
 * Starts the real Launcher with a shared LauncherServer answering forecasts and hot cities, a
 * shadow GPS fix and a PlaceGeocoder address, then takes the WeatherWidget as child 0 of workspace
 * page 0 and drives it. Tests wait through waitFor, which alternates main-looper idling with real
 * sleeps so background fetches can finish and post their results. Taps go through tap so the
 * widget's click guard lets them pass, and openPanel returns the WeatherView added on top of the
 * DragLayer. The launcher.server property is set in every setUp and cleared after the class, when
 * the server stops.
 */
package com.android.launcher3.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.DeviceApps;
import com.android.launcher3.DragLayer;
import com.android.launcher3.Launcher;
import com.android.launcher3.TestStatics;
import com.android.launcher3.db.DBManager;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.niuplay.launcher.R;
import com.niuplay.server.LauncherServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The weather widget through the real Launcher, with the replacement server answering the forecast
 * and the hot cities, and the place coming from the shadow LocationManager and Geocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherWidgetTest.PlaceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherWidgetTest {

    /**
     * Robolectric's ShadowGeocoder keeps its answer per Geocoder, and the Launcher makes a new one
     * for each fix: this one answers every Geocoder with the place of the test.
     */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static so that every Geocoder the Launcher creates reads the same list; setUp empties
         * it, so a test without a fix gets no address.
         */
        static List<Address> places = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored: the answer is the same wherever the fix
            // is.
            return places;
        }
    }

    /**
     * One server serves the whole class; it is started before the first test and stopped after the
     * last.
     */
    private static LauncherServer server;

    private Application app;
    private Launcher launcher;
    private WeatherWidget widget;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed; the port actually bound is read back with getPort in each setUp.
        server = LauncherServer.start(0, new File("stubs/server-data"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so tests in later classes do not aim at the stopped server.
        System.clearProperty("launcher.server");
    }

    @Before
    public void setUp() {
        PlaceGeocoder.places = Collections.emptyList();
        // The reset runs before the property is set and the Launcher is built, so each test starts
        // without state left by the one before.
        TestStatics.reset();
        // Set before each Launcher starts, so its fetches and hot-city requests reach the shared
        // server.
        System.setProperty("launcher.server", "http://127.0.0.1:" + server.getPort());
        app = RuntimeEnvironment.getApplication();
        DeviceApps.install(app);
        // Both location permissions are granted before start, so the Launcher can read the shadow
        // LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Starts the Launcher with the device at this place (no fix when lat is null). */
    private void start(Double lat, Double lon, String city) {
        // With a null lat nothing is set: no provider is enabled and the Geocoder keeps the empty
        // list from setUp.
        if (lat != null) {
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setTime(1);
            // The GPS provider is enabled and given this last known location; no other fix is
            // supplied.
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            // The Address carries the city as both admin area and locality; the widget's location
            // text is expected to show it, as with "上海市".
            Address place = new Address(Locale.CHINA);
            place.setCountryName("中国");
            place.setAdminArea(city);
            place.setLocality(city);
            PlaceGeocoder.places = Collections.singletonList(place);
        }
        // setup() takes the Launcher through create, start and resume before the widget is looked
        // up.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The cast fails if the default workspace places anything else first on page 0.
        widget = (WeatherWidget) launcher.getWorkspace().getPageAt(0).getShortcutsAndWidgets().getChildAt(0);
    }

    private String temperature() {
        return widget.temperatureText.getText().toString();
    }

    private static String degrees(int resId, int value) {
        // The resource is a format with one integer, so degrees(R.string.condition_temperatures_f,
        // 52) gives the widget's text for 52 F.
        return String.format(RuntimeEnvironment.getApplication().getString(resId), value);
    }

    /** Runs the main looper until the condition holds, for at most 200 rounds (about 10 s). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round first checks the condition, then idles 100 ms of virtual time to run posted
        // work such as a finished fetch, then sleeps 50 ms of real time so the server and
        // background threads can progress.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // After 200 rounds without success the test fails instead of hanging.
        fail("timed out");
    }

    private void waitForTemperature(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An exact match, so an empty or stale temperature keeps the wait going.
                return text.equals(temperature());
            }
        });
    }

    /** Taps after the widget's rapid-click guard has passed. */
    private static void tap(View view) {
        // A second of virtual time runs any posted work, such as a pending layout, before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The guard reads the wall clock (LauncherUtilities is not instrumented), which the idle
        // above does not move: a fast run would tap within its 500 ms.
        ReflectionHelpers.setStaticField(LauncherUtilities.class, "lastClickTime", 0L);
        view.performClick();
    }

    private WeatherView openPanel() {
        // Tapping the weather image opens the panel.
        tap(widget.findViewById(R.id.weather_img));
        // A frame lays the pager out, which adds its pages.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        DragLayer layer = launcher.getDragLayer();
        // The panel is taken to be the topmost DragLayer child; the cast fails if something was
        // added after it.
        return (WeatherView) layer.getChildAt(layer.getChildCount() - 1);
    }

    private void waitForClosed(final WeatherView panel) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The panel counts as closed once removed from its parent, which can happen after
                // a posted close.
                return panel.getParent() == null;
            }
        });
    }

    @Test
    public void theHomeScreenShowsTheServersWeatherForThePlace() throws Exception {
        // The fix lies near Shanghai's entry, and the Geocoder names the place 上海市.
        start(31.2, 121.5, "上海市");

        // Shanghai in stubs/server-data/cities.txt: 52 F, code 28.
        waitForTemperature(degrees(R.string.condition_temperatures_f, 52));
        // Code 28 maps through WeatherCodes.TEXT_IDS to the condition text shown.
        assertEquals(app.getString(WeatherCodes.TEXT_IDS[28]), widget.conditionText.getText().toString());
        assertEquals("上海市", ((TextView) widget.findViewById(R.id.location_text)).getText().toString());
        // The loading icon is hidden once the result has arrived.
        assertEquals(View.GONE, widget.loadingIcon.getVisibility());
    }

    @Test
    public void thePanelShowsFiveDaysAndBackClosesIt() throws Exception {
        start(31.2, 121.5, "上海市");
        waitForTemperature(degrees(R.string.condition_temperatures_f, 52));

        WeatherView panel = openPanel();
        ListView days = (ListView) panel.findViewById(R.id.weather_list);
        // Five forecast days give five list rows.
        assertEquals(5, days.getAdapter().getCount());
        // Row 0 is built straight from the adapter, without laying out the ListView.
        View today = days.getAdapter().getView(0, null, days);
        // The date of today's row begins with the first word of R.string.today.
        assertTrue(((TextView) today.findViewById(R.id.date_text)).getText().toString()
                .startsWith(app.getString(R.string.today).split(" ")[0]));
        // The whole-day text is the format filled with 45 and 55 for Shanghai's first day.
        assertEquals(String.format(app.getString(R.string.whole_day_temperatures), 45, 55),
                ((TextView) today.findViewById(R.id.temperature_text)).getText().toString());

        // Back closes the panel, but not at once, so the close is waited for.
        launcher.onBackPressed();
        waitForClosed(panel);
    }

    @Test
    public void theUnitToggleShowsCelsiusOnTheWidgetWhenThePanelCloses() throws Exception {
        start(31.2, 121.5, "上海市");
        waitForTemperature(degrees(R.string.condition_temperatures_f, 52));

        WeatherView panel = openPanel();
        // The unit toggle on the panel is tapped while the widget still shows Fahrenheit.
        tap(panel.findViewById(R.id.temp_unit));
        // The widget keeps Fahrenheit while the panel is open.
        assertEquals(degrees(R.string.condition_temperatures_f, 52), temperature());
        // The Celsius text is read right after back, with no looper idle, so the unit reaches the
        // widget during onBackPressed.
        launcher.onBackPressed();

        // (52 - 32) / 1.8 = 11.1
        assertEquals(degrees(R.string.condition_temperatures_c, 11), temperature());
    }

    @Test
    public void aHotCityAndASearchedCityEachGiveTheirOwnWeather() throws Exception {
        start(31.2, 121.5, "上海市");
        waitForTemperature(degrees(R.string.condition_temperatures_f, 52));

        // Hot cities come from the server's ReqHotCities: 北京 first.
        WeatherView panel = openPanel();
        // The grid fills only once the server's hot-city answer arrives, so its 12 entries are
        // waited for.
        final GridView hot = (GridView) panel.findViewById(R.id.hot_city);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hot.getAdapter().getCount() == 12;
            }
        });
        // Clicking position 0 picks the first hot city and starts a fetch for it.
        hot.performItemClick(null, 0, 0);
        waitForTemperature(degrees(R.string.condition_temperatures_f, 41));
        // The widget's location text becomes the chosen city.
        assertEquals("北京", ((TextView) widget.findViewById(R.id.location_text)).getText().toString());
        // Picking a city closes the panel by itself; no back is pressed.
        waitForClosed(panel);

        // A city typed into the search box, from db_weather.db: Harbin, 10 F.
        panel = openPanel();
        ((TextView) panel.findViewById(R.id.position_input)).setText("哈尔");
        // The match list is read right after the text is set, with no looper idle, so the search
        // runs as the text changes.
        ListView matches = (ListView) panel.findViewById(R.id.matching_city_result);
        assertEquals(1, matches.getAdapter().getCount());
        // Picking the only match fetches its weather and names the widget after it.
        matches.performItemClick(null, 0, 0);
        waitForTemperature(degrees(R.string.condition_temperatures_f, 10));
        assertEquals("哈尔滨", ((TextView) widget.findViewById(R.id.location_text)).getText().toString());
    }

    @Test
    public void withoutTheCityDatabaseTheSearchFindsNothing() throws Exception {
        start(31.2, 121.5, "上海市");
        waitForTemperature(degrees(R.string.condition_temperatures_f, 52));
        // The city database file is deleted after start; assertTrue ensures it existed, so the
        // search below runs without it.
        assertTrue(new File(DBManager.getDbPath(app), DBManager.DB_NAME).delete());

        WeatherView panel = openPanel();
        ((TextView) panel.findViewById(R.id.position_input)).setText("哈尔");
        // With no database the no-match view shows for the same text that matched 哈尔滨 before.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.no_matching_city).getVisibility());
    }

    @Test
    public void theWidgetFetchesAgainWhenTheNetworkReturnsAndOnATimeZoneChange() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is kept so it can be restored below.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the Launcher starts offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(31.2, 121.5, "上海市");
        final TextView place = (TextView) widget.findViewById(R.id.location_text);
        // The place still resolves from the fix and the Geocoder, so the wait is on the location
        // text.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上海市".equals(place.getText().toString());
            }
        });
        // Offline, no temperature is shown.
        assertEquals("", temperature());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Sent after the network is restored, the connectivity broadcast makes the widget fetch
        // again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForTemperature(degrees(R.string.condition_temperatures_f, 52));

        // Clearing the text means only a new fetch can show 52 F again.
        widget.temperatureText.setText("");
        // A time-zone change broadcast brings that new fetch.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        waitForTemperature(degrees(R.string.condition_temperatures_f, 52));
    }

    @Test
    public void tappingTheClockStartsTheClockApp() {
        // No fix is needed for the clock.
        start(null, null, null);

        // The clock text starts the clock app, checked by its package name.
        tap(widget.findViewById(R.id.clock_time_text));
        assertEquals("com.android.deskclock",
                shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void noFixGivesTheLocateFailureToast() throws Exception {
        start(null, null, null);

        // Tapping the location area asks for the place; with no fix and no address a toast
        // follows.
        tap(widget.findViewById(R.id.location_click_area));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast comes from posted work, so it is waited for.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The toast text is the R.string.laction_fail resource.
        assertEquals(app.getString(R.string.laction_fail), ShadowToast.getTextOfLatestToast());
    }
}
