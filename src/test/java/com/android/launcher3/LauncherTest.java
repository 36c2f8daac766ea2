/*
 * Starts the Launcher activity under Robolectric and checks the first-run layout against the
 * database rows: the weather widget, the hotseat, the favourites and the category folders, and
 * that no items overlap. Rows read through DBHelper are compared with the views on the pages. A
 * second activity built over the same database must show the same home page. The static helpers
 * texts and find read a CellLayout by its labels and are shared with FolderTest. Other tests cover
 * the clock widget's 12/24-hour setting, starting an app, the toast for a removed app, and page
 * swiping.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.Favorites;
import com.niuplay.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private Application app;

	@Before
	public void setUp() {
		// Clears static singletons left by the previous test before the new application is read.
		TestStatics.reset();
		app = RuntimeEnvironment.getApplication();
		DeviceApps.install(app);
	}

	static List<String> texts(CellLayout layout) {
		List<String> texts = new ArrayList<String>();
		ShortcutAndWidgetContainer items = layout.getShortcutsAndWidgets();
		for (int i = 0; i < items.getChildCount(); i++) {
			View child = items.getChildAt(i);
			// Only TextView children are counted, so widgets are skipped. Labels come in child
			// order, not cell order.
			if (child instanceof TextView) {
				texts.add(((TextView) child).getText().toString());
			}
		}
		return texts;
	}

	static View find(CellLayout layout, String text) {
		ShortcutAndWidgetContainer items = layout.getShortcutsAndWidgets();
		for (int i = 0; i < items.getChildCount(); i++) {
			View child = items.getChildAt(i);
			// Returns the first exact label match, or null when no view on that page has it.
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void firstStartSortsTheInstalledAppsAndASecondStartReadsThemBack() {
		ActivityController<Launcher> first = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = first.get();
		List<Favorites> rows = DBHelper.getInstance(app).loadAllFavorites();
		Favorites widget = null;
		HashMap<String, Favorites> byTitle = new HashMap<String, Favorites>();
		HashSet<String> cells = new HashSet<String>();
		for (Favorites row : rows) {
			// The widget row is recognised as a shortcut-type row with no intent. Every other row
			// is keyed by title, so if a title repeats only the last row is kept.
			if (row.getItemType() == ItemInfo.ITEM_TYPE_SHORTCUT && row.getIntent() == null) {
				widget = row;
			} else {
				byTitle.put(row.getTitle(), row);
			}
			// No two items share a cell of the same container and screen.
			for (int x = row.getCellX(); x < row.getCellX() + row.getSpanX(); x++) {
				for (int y = row.getCellY(); y < row.getCellY() + row.getSpanY(); y++) {
					// Each covered cell becomes a key of container, screen and cell. The screen
					// counts only for containers below zero, since a folder's cells do not depend
					// on a screen. For example, a 4×2 widget at (0,0) on screen 1 of container
					// -100 adds eight keys, from -100/1/0,0 to -100/1/3,1.
					String cell = row.getContainer() + "/" + (row.getContainer() < 0 ? row.getScreen() : 0) + "/" + x + "," + y;
					assertTrue(cell, cells.add(cell));
				}
			}
		}
		// The weather widget at the top of the home screen.
		assertNotNull(widget);
		// Container -100, screen 1, origin (0,0), spanning 4 by 2. Screen 1 is shown at page index
		// 0, which the next assertion checks.
		assertEquals(Arrays.asList(-100, 1, 0, 0, 4, 2), Arrays.asList(widget.getContainer(), widget.getScreen(),
				widget.getCellX(), widget.getCellY(), widget.getSpanX(), widget.getSpanY()));
		assertTrue(launcher.getWorkspace().getPageAt(0).getShortcutsAndWidgets().getChildAt(0) instanceof
				com.android.launcher3.weather.WeatherWidget);
		// The hotseat from homesort, slot by slot.
		assertEquals(Arrays.asList("电话", "信息", "浏览器", "相机"), texts(launcher.getHotseat().getLayout()));
		// Favourites on the home screen, below the widget.
		assertEquals(Integer.valueOf(1), byTitle.get("微信").getScreen());
		// The widget takes rows 0 and 1, so a favourite below it starts at row 2 or lower.
		assertTrue(byTitle.get("微信").getCellY() >= 2);
		// System apps in the first category folder on the second screen.
		Favorites folder = byTitle.get("系统工具");
		assertEquals(Arrays.asList(ItemInfo.ITEM_TYPE_FOLDER, 2), Arrays.asList(folder.getItemType(), folder.getScreen()));
		// An item inside a folder has the folder's row id as its container.
		assertEquals(Integer.valueOf(folder.getId().intValue()), byTitle.get("时钟").getContainer());
		// An app that no rule names still gets a cell.
		assertEquals(Integer.valueOf(-100), byTitle.get("Notes").getContainer());
		assertTrue(texts(launcher.getWorkspace().getPageAt(1)).contains("系统工具"));
		List<String> home = texts(launcher.getWorkspace().getPageAt(0));
		// The first activity is taken through pause, stop and destroy before the second is built,
		// so the two never run at the same time.
		first.pause().stop().destroy();

		Launcher second = Robolectric.buildActivity(Launcher.class).setup().get();
		// A second start must neither add nor drop rows, and must draw the home page with the same
		// labels in the same order.
		assertEquals(rows.size(), DBHelper.getInstance(app).loadAllFavorites().size());
		assertEquals(home, texts(second.getWorkspace().getPageAt(0)));
		assertEquals(4, second.getHotseat().getLayout().getShortcutsAndWidgets().getChildCount());
	}

	@Test
	public void withEveryFavouriteSlotTakenTheSystemAppsStillGetFreeCellsInTheFirstFolder() {
		// One more app is installed on top of the usual set before the first start.
		DeviceApps.install(app, "com.autonavi.minimap", "com.autonavi.map.activity.SplashActivity", "高德地图", false);
		Robolectric.buildActivity(Launcher.class).setup();
		HashSet<String> cells = new HashSet<String>();
		for (Favorites row : DBHelper.getInstance(app).loadAllFavorites()) {
			String cell = row.getContainer() + "/" + row.getScreen() + "/" + row.getCellX() + "," + row.getCellY();
			// The short-circuit skips desktop and hotseat rows (container below zero), so only
			// cells inside folders must be unique. Here the screen is always part of the key.
			assertTrue(cell, row.getContainer() < 0 || cells.add(cell));
		}
	}

	@Test
	public void weatherWidgetShowsTheClockAndFollowsThe24HourSetting() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		View widget = launcher.getWorkspace().getPageAt(0).getShortcutsAndWidgets().getChildAt(0);
		TextView time = (TextView) widget.findViewById(R.id.clock_time_text);
		View amPm = widget.findViewById(R.id.clock_am_pm_text);
		// Writing TIME_12_24 and idling the looper lets the widget react. "24" hides the AM/PM
		// label and uses kk:mm; "12" shows it and uses hh:mm.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, amPm.getVisibility());
		// At 14:05, kk:mm gives 14:05 and hh:mm gives 02:05.
		assertEquals(DateFormat.format("kk:mm", System.currentTimeMillis()).toString(), time.getText().toString());
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, amPm.getVisibility());
		assertEquals(DateFormat.format("hh:mm", System.currentTimeMillis()).toString(), time.getText().toString());
	}

	@Test
	public void tappingAnIconStartsItsAppAndAMissingAppGivesTheToast() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		find(launcher.getWorkspace().getPageAt(0), "微信").performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), started.getComponent());

		// With activity checks on, Robolectric throws when no activity matches a started intent.
		// After the package is removed, the second tap fails to start the app and shows the toast
		// instead.
		shadowOf(app).checkActivities(true);
		shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
		find(launcher.getWorkspace().getPageAt(0), "微信").performClick();
		assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipingTurnsThePageAndTheIndicatorFollows() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		Workspace workspace = launcher.getWorkspace();
		int y = workspace.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		// Down at x = 300, then seven moves from 280 to 40 in 40 px steps, 10 ms apart, then up at
		// 40. That is a 260 px leftward drag, which must turn to page 1.
		for (int x = 280; x >= 40; x -= 40) {
			t += 10;
			workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 40, y, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, workspace.getCurrentPage());
		// Page 1 starts one workspace width in, so once settled the scroll equals the width.
		assertEquals(workspace.getWidth(), workspace.getScrollX());
		assertEquals(1, ((PageIndicator) launcher.getPageIndicator()).getActiveMarker());
		// The current page must also accept drops once the scroll has settled.
		assertNotNull(workspace.getCurrentDropLayout());
	}
}
