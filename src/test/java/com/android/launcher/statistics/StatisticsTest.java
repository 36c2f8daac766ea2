/*
 * Checks, under Robolectric, that the launcher's analytics wiring records hits. It covers screen
 * views from the two tracked activity bases, a sent event, the exception reporter and one-time
 * first-launch event that LauncherApplication.onCreate sets up, and the opt-out switch driven by a
 * preference. Hits are read back from the tracker GAHelper holds. startProcess nulls GAHelper's
 * static analytics and tracker before calling onCreate, so each call behaves like a fresh process.
 */
package com.android.launcher.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.launcher.statistics.base.TrackedActivity;
import com.android.launcher.statistics.base.TrackedFragmentActivity;
import com.android.launcher3.DeviceApps;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.TestStatics;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	private LauncherApplication app;

	@Before
	public void setUp() {
		TestStatics.reset();
		app = (LauncherApplication) RuntimeEnvironment.getApplication();
	}

	/** The event categories that the app's tracker has kept. */
	private List<String> categories() {
		List<String> categories = new ArrayList<String>();
		// &ec is each hit map's event-category entry, so hits without one, such as screen views,
		// add null entries, which Collections.frequency never counts.
		for (Map<String, String> hit : GAHelper.getInstance(app).getTracker().getHits()) {
			categories.add(hit.get("&ec"));
		}
		return categories;
	}

	@Test
	public void screensAndEventsReachTheAnalytics() {
		for (Class<? extends Activity> screen : new Class[] { TrackedActivity.class, TrackedFragmentActivity.class }) {
			Robolectric.buildActivity(screen).setup();
			// &t holds the hit type and &cd the screen name; a screen view is expected as the
			// first hit after each reset.
			Map<String, String> hit = EasyTracker.getInstance(app).getHits().get(0);
			assertEquals("appview", hit.get("&t"));
			assertEquals(screen.getCanonicalName(), hit.get("&cd"));
			TestStatics.reset();
		}

		TrackedActivity activity = Robolectric.buildActivity(TrackedActivity.class).setup().get();
		activity.sendEvent("按钮点击事件", "设置默认桌面", "SET_DEFAULT_LAUNCHER", 0L);
		List<Map<String, String>> hits = GAHelper.getInstance(app).getTracker().getHits();
		assertEquals("设置默认桌面", hits.get(hits.size() - 1).get("&ea"));
	}

	/** The start of a new process of the app: no tracker yet, then LauncherApplication.onCreate. */
	private void startProcess() {
		TestStatics.reset();
		GAHelper.analytics = null;
		ReflectionHelpers.setStaticField(GAHelper.class, "tracker", null);
		app.onCreate();
	}

	@Test
	public void theAppSetsUpTheTrackerAndSendsTheFirstLaunchEventOnce() {
		// The default handler is cleared first so the instanceof check proves that this onCreate
		// installed the ExceptionReporter, not an earlier test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		startProcess();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);
		assertEquals(1, Collections.frequency(categories(), "桌面首次启动事件"));

		// The Launcher marks the first launch done; the app's next process sends no such event.
		DeviceApps.install(app);
		Robolectric.buildActivity(Launcher.class).setup();
		startProcess();
		assertEquals(0, Collections.frequency(categories(), "桌面首次启动事件"));
	}

	@Test
	public void theTrackingPreferenceTurnsTrackingOffAfterAGarbageCollection() {
		startProcess();
		// The collection runs before the writes: SharedPreferences keeps its change listeners only
		// weakly, so the opt-out still following the preference shows the listener is held
		// elsewhere.
		System.gc();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putBoolean("trackingPreference", true).commit();
		assertTrue(GAHelper.analytics.getAppOptOut());
		prefs.edit().putBoolean("trackingPreference", false).commit();
		assertFalse(GAHelper.analytics.getAppOptOut());
	}
}
