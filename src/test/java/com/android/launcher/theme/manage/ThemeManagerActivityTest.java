/*
 * Walks the theme manager's local themes through its screens with the sample APK copied into the
 * theme folder. It covers the local page's grid, the details activity started from it, applying,
 * deleting, the wallpaper tab and screen tracking. openManager opens the manager on page 2 and
 * waits for the grid. openDetails clicks a grid cell, captures the intent the manager started for
 * a result and builds ThemeDetailsActivity from it, as the system would. Results are handed back
 * with receiveResult, and waitFor idles the main looper until background loads land.
 */
package com.android.launcher.theme.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher.theme.SampleTheme;
import com.android.launcher.theme.ThemeLocalInfo;
import com.android.launcher.theme.ThemeManager;
import com.android.launcher.theme.LocalThemes;
import com.android.launcher.theme.ThemePaths;
import com.android.launcher3.AppInfo;
import com.android.launcher3.CellLayout;
import com.android.launcher3.DeviceApps;
import com.android.launcher3.Launcher;
import com.android.launcher3.ShortcutAndWidgetContainer;
import com.android.launcher3.TestStatics;
import com.niuplay.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** The theme manager's local themes through its screens: list, details, apply, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeManagerActivityTest {
	/** The colour of the test theme's dialer icon. */
	private static final int THEME_PHONE_COLOR = 0xFF2E9E4F;

	private Application app;
	private File apk;
	/**
	 * Kept so tests can pause, resume or recreate the manager after openManager.
	 */
	private ActivityController<ThemeManagerActivity> managerController;
	private ThemeManagerActivity manager;
	/**
	 * The details intent from the last openDetails, needed to hand the details result back to the
	 * manager.
	 */
	private Intent detailsIntent;

	@Before
	public void setUp() throws Exception {
		TestStatics.reset();
		app = RuntimeEnvironment.getApplication();
		DeviceApps.install(app);
		// 1 GB free: applying needs 100 MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
		// Copied before each test, so the local page always lists the default theme and the
		// sample.
		apk = SampleTheme.copyTo(new File(ThemePaths.themeDir));
	}

	@After
	public void tearDown() {
		// delete just returns false when a test has already removed the file.
		apk.delete();
	}

	@Test
	public void localTabListsTheDefaultThemeAndTheThemeApkAndMarksTheAppliedOne() throws Exception {
		GridView grid = openManager();
		assertEquals(2, grid.getCount());
		assertEquals("默认主题", text(grid.getChildAt(0), R.id.theme_name));
		assertEquals(SampleTheme.NAME, text(grid.getChildAt(1), R.id.theme_name));
		// With no theme saved, the default theme is the applied one and alone shows the selected
		// mark.
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.theme_selected_view).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.theme_selected_view).getVisibility());
	}

	@Test
	public void detailsShowThePreviewsAndATapTogglesFullScreenUntilBack() throws Exception {
		final ThemeDetailsActivity details = openDetails(openManager(), 1);
		assertEquals(SampleTheme.NAME, text(details.getWindow().getDecorView(), R.id.headbar_btn_theme_elem_name));
		// The sample has one preview image, so there is one pager page and one indicator dot.
		assertEquals(1, details.viewPager.getAdapter().getCount());
		assertEquals(1, details.pageIndicator.getChildCount());
		final ImageView page = (ImageView) details.viewPager.getChildAt(0);
		// The wait ends once the preview page has a click listener; only then is its drawable
		// checked and the page tapped.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.hasOnClickListeners();
			}
		});
		assertTrue(page.getDrawable() != null);

		page.performClick();
		assertEquals(View.GONE, details.findViewById(R.id.headbar).getVisibility());
		// The first back only leaves full screen; the second finishes the activity.
		details.onBackPressed();
		assertEquals(View.VISIBLE, details.findViewById(R.id.headbar).getVisibility());
		assertFalse(details.isFinishing());
		details.onBackPressed();
		assertTrue(details.isFinishing());
	}

	@Test
	public void applyingSavesTheThemeClosesTheManagerAndTheLauncherComesBackWithItsIcons() throws Exception {
		// The launcher is built first so the dialer icon's colour can be compared before and
		// after; it is then stopped so it can restart, as it would after the manager closes.
		ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
		assertNotEquals(THEME_PHONE_COLOR, phoneIconCentre(launcher.get()));
		launcher.pause().stop();

		ThemeDetailsActivity details = openDetails(openManager(), 1);
		details.findViewById(R.id.toolbar_btn_theme_download).performClick();
		assertEquals(SampleTheme.ID, LocalThemes.getInstance(app).loadSavedTheme().id);
		assertEquals("已应用主题“" + SampleTheme.NAME + "”", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		assertTrue(details.isFinishing());
		// The details result is handed to the manager by hand, for the intent it started, which
		// makes the manager finish too.
		shadowOf(manager).receiveResult(detailsIntent, Activity.RESULT_OK, null);
		assertTrue(manager.isFinishing());

		launcher.restart().resume();
		// The centre pixel of the dialer's hotseat icon now has the sample theme's colour.
		assertEquals(THEME_PHONE_COLOR, phoneIconCentre(launcher.get()));
	}

	@Test
	public void deletingAThemeRemovesItsFileAndTheListShowsItNoMore() throws Exception {
		final GridView grid = openManager();
		ThemeDetailsActivity details = openDetails(grid, 1);
		details.findViewById(R.id.toolbar_delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.recharge_finish).performClick();
		assertFalse(apk.exists());
		assertTrue(details.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Pausing and resuming the manager makes the local page reload in the background, hence
		// the wait.
		managerController.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getCount() == 1;
			}
		});
	}

	@Test
	public void deletingTheAppliedThemeFallsBackToTheDefaultTheme() throws Exception {
		LocalThemes.getInstance(app).saveTheme(ThemeManager.getInstance(app).loadThemeInfo(apk));
		ThemeDetailsActivity details = openDetails(openManager(), 1);
		// The applied theme has no delete button of its own; its dialog says so.
		assertEquals(View.GONE, details.findViewById(R.id.toolbar_delete_btn).getVisibility());
		// With no delete button to tap, the dialog is opened directly.
		details.showDeleteDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.recharge_finish).performClick();
		assertFalse(apk.exists());
		// After the applied theme is deleted, the saved theme is the default, id 1.
		assertEquals(1, LocalThemes.getInstance(app).loadSavedTheme().id);
	}

	@Test
	public void theWallpaperTabListsTheThemeWallpaperFirstAndATapOpensTheChooser() throws Exception {
		File picture = new File(ThemePaths.wallpaperDir, "sea.jpg");
		picture.getParentFile().mkdirs();
		// An empty file suffices: the grid only lists it and the chooser receives its path.
		picture.createNewFile();
		try {
			openManager();
			ThemeManagerFragment page = (ThemeManagerFragment) manager.getSupportFragmentManager().findFragmentByTag("manager");
			final GridView grid = (GridView) page.wallpaperFragment.getView().findViewById(R.id.gridview);
			// Two cells: the theme wallpaper first, then sea.jpg at position 1.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return grid.getCount() == 2;
				}
			});
			grid.performItemClick(null, 1, 1);
			Intent started = shadowOf(manager).getNextStartedActivityForResult().intent;
			assertEquals("com.android.launcher.theme.wallpaper.WallpaperChooseActivity", started.getComponent().getClassName());
			assertEquals(101, started.getIntExtra("mode_wallpaper", 0));
			assertEquals(picture.getPath(), started.getData().getPath());
		} finally {
			picture.delete();
		}
	}

	private GridView openManager() throws Exception {
		Intent intent = new Intent(app, ThemeManagerActivity.class).putExtra("key_show_fragment_page", 2);
		managerController = Robolectric.buildActivity(ThemeManagerActivity.class, intent).setup();
		manager = managerController.get();
		ThemeManagerFragment page = (ThemeManagerFragment) manager.getSupportFragmentManager().findFragmentByTag("manager");
		final GridView grid = (GridView) page.themeFragment.getView().findViewById(R.id.gridview);
		// Both the adapter count and the laid-out children must reach two, because the tests
		// address cells with getChildAt.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getCount() == 2 && grid.getChildCount() == 2;
			}
		});
		return grid;
	}

	private ThemeDetailsActivity openDetails(GridView grid, int position) {
		// performItemClick with the cell view acts like a tap, so the manager starts
		// ThemeDetailsActivity for a result.
		grid.performItemClick(grid.getChildAt(position), position, position);
		detailsIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
		assertEquals(SampleTheme.ID, ((ThemeLocalInfo) detailsIntent.getParcelableExtra("key_theme_elem_info")).id);
		return Robolectric.buildActivity(ThemeDetailsActivity.class, detailsIntent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int phoneIconCentre(Launcher launcher) {
		CellLayout hotseat = launcher.getHotseat().getLayout();
		ShortcutAndWidgetContainer items = hotseat.getShortcutsAndWidgets();
		for (int i = 0; i < items.getChildCount(); i++) {
			Object tag = items.getChildAt(i).getTag();
			// Hotseat children carry their item as the tag; the dialer is found by its component's
			// package name.
			if (tag instanceof AppInfo && "com.android.dialer".equals(((AppInfo) tag).intent.getComponent().getPackageName())) {
				Bitmap icon = ((AppInfo) tag).iconBitmap;
				// The centre pixel stands for the icon's colour: for a 96 by 96 bitmap that is
				// pixel (48, 48).
				return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
			}
		}
		throw new AssertionError("no dialer in the hotseat");
	}

	/** Runs the main looper while the background loads (AsyncTask, image loader) finish. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			// idle runs every task already due without moving the clock; the 20 ms sleep lets
			// AsyncTask and image-loader threads post more, and 100 rounds give about 2 s.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	@Test
	public void aTabChosenAfterTheManagerPageHasGoneStillSendsItsScreen() throws Exception {
		openManager();
		ThemeManagerFragment page = (ThemeManagerFragment) manager.getSupportFragmentManager().findFragmentByTag("manager");
		ViewPager tabs = (ViewPager) page.getView().findViewById(R.id.viewPager);
		// Removing the manager page first means the tab change happens while its fragment is gone.
		manager.getSupportFragmentManager().beginTransaction().remove(page).commit();
		manager.getSupportFragmentManager().executePendingTransactions();
		tabs.setCurrentItem(1);
		assertEquals(app.getString(R.string.com_android_launcher_theme_manage_ThemeLocalWallpaperFragment),
				GAHelper.getInstance(app).getTracker().get("&cd"));
	}

	@Test
	public void aRecreatedManagerKeepsOneOfEachPage() throws Exception {
		openManager();
		managerController.recreate();
		ViewGroup pages = (ViewGroup) managerController.get().findViewById(R.id.fragment_container);
		// Three children mean the recreated activity restored its pages without adding a second
		// copy of any.
		assertEquals(3, pages.getChildCount());
	}
}
