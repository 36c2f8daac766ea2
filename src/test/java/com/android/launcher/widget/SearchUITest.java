/*
 * Checks the search overlay that the launcher opens on a downward fling across the workspace.
 * setUp installs the DeviceApps set, makes AsyncTask work run inline and starts a Launcher.
 * flingDown sends a scripted touch sequence and then finds the SearchUI among the drag layer's
 * children. type sets the search box's text and reads back the titles listed by the grid's
 * SearchAdapter; the tests compare these against the installed labels, the activity that gets
 * started and the analytics hits recorded for each search.
 */
package com.android.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.DeviceApps;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.SearchAdapter;
import com.android.launcher3.TestStatics;
import com.android.launcher3.Workspace;
import com.niuplay.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchUITest {

	private Application app;
	private Launcher launcher;

	@Before
	public void setUp() {
		TestStatics.reset();
		app = RuntimeEnvironment.getApplication();
		DeviceApps.install(app);
		// Runs AsyncTask work on the calling thread, so the launcher's loading finishes within
		// setup and its results are there without waiting.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
	}

	/** A downward fling on the workspace; returns the search overlay it opened, or null. */
	private SearchUI flingDown() {
		Workspace workspace = launcher.getWorkspace();
		int x = workspace.getWidth() / 2;
		long t = SystemClock.uptimeMillis();
		// The gesture starts at y 100 in the middle of the workspace; every event here passes its
		// own time as the down time.
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		// y goes 140, 180, … 500: ten moves 10 ms apart, covering 400 px downward in about 100 ms.
		for (int y = 140; y <= 500; y += 40) {
			t += 10;
			workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 500, 0));
		// A second of looper time lets the overlay finish opening before it is looked up.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return overlay();
	}

	private SearchUI overlay() {
		// Returning null means no SearchUI is attached to the drag layer, which is how the closing
		// tests detect that it has gone.
		for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
			if (launcher.getDragLayer().getChildAt(i) instanceof SearchUI) {
				return (SearchUI) launcher.getDragLayer().getChildAt(i);
			}
		}
		return null;
	}

	/** Types the text into the box and returns the titles the grid then lists. */
	private List<String> type(SearchUI search, String text) {
		((EditText) search.findViewById(R.id.search_box)).setText(text);
		// Text changes post the filtering to the main looper, so running it before reading the
		// adapter gets the updated list.
		ShadowLooper.idleMainLooper();
		ListAdapter adapter = ((GridView) search.findViewById(R.id.search_gridview)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The cast assumes that the grid's adapter is a SearchAdapter.
			titles.add(((SearchAdapter) adapter).getAppItem(i).getTitle());
		}
		return titles;
	}

	@Test
	public void aDownwardFlingOpensTheSearchWithTheBoxFocusedAndTheKeyboardUp() {
		SearchUI search = flingDown();
		assertTrue(search != null);
		assertTrue(search.findViewById(R.id.search_box).hasFocus());
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// An empty box lists every installed app.
		List<String> all = type(search, "");
		for (String[] app : DeviceApps.APPS) {
			assertTrue(app[2], all.contains(app[2]));
		}
	}

	@Test
	public void initialsPinyinAndHanziFindTheAppAndEachKeystrokeIsCounted() {
		SearchUI search = flingDown();
		// Counted as a difference, so hits recorded while the overlay opened don't affect the
		// result.
		int before = searchEvents();
		assertEquals(Arrays.asList("微信"), type(search, "wx"));
		assertEquals(Arrays.asList("微信"), type(search, "weixin"));
		// Both apps whose labels hold the character, and only those.
		assertEquals(Arrays.asList("微博", "微信"), type(search, "微"));
		assertEquals(Arrays.asList("Notes"), type(search, "NOT"));
		assertEquals(new ArrayList<String>(), type(search, "zzq"));
		// Five calls to type give five events: one per text change, including the one that found
		// nothing.
		assertEquals(5, searchEvents() - before);
	}

	private static int searchEvents() {
		int events = 0;
		for (Map<String, String> hit : GAHelper.getInstance(LauncherApplication.getInstance()).getTracker().getHits()) {
			// "&ea" is the event-action field of an analytics hit; only hits with this action are
			// counted.
			if ("应用搜索".equals(hit.get("&ea"))) {
				events++;
			}
		}
		return events;
	}

	@Test
	public void aTapOnAResultStartsItsAppOrSaysItIsGone() {
		SearchUI search = flingDown();
		type(search, "taobao");
		GridView grid = (GridView) search.findViewById(R.id.search_gridview);
		ShadowLooper.idleMainLooper();
		// A real cell is built from the adapter, because performItemClick takes a view for
		// position 0.
		View cell = grid.getAdapter().getView(0, null, grid);
		grid.performItemClick(cell, 0, 0);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(new ComponentName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome"), started.getComponent());

		// The app is removed while the search still lists it: the tap says so.
		shadowOf(app.getPackageManager()).removePackage("com.taobao.taobao");
		// With checkActivities on, Robolectric makes startActivity throw for an intent that
		// nothing resolves, and the launcher answers that with the toast.
		shadowOf(app).checkActivities(true);
		grid.performItemClick(cell, 0, 0);
		assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTapBelowTheResultsClosesTheSearch() {
		SearchUI search = flingDown();
		type(search, "wx");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View layer = launcher.getDragLayer();
		float x = layer.getWidth() / 2f;
		// 80% of the way down the layer lies below the single row of results for "wx".
		float y = layer.getHeight() * 0.8f;
		long t = SystemClock.uptimeMillis();
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(overlay());
	}

	@Test
	public void backClosesTheSearch() {
		assertTrue(flingDown() != null);
		launcher.onBackPressed();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(overlay());
		// Closing the search also hides the soft keyboard that the fling raised.
		assertFalse(shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
	}
}
