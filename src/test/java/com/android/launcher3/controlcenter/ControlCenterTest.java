/*
 * Tests the Launcher's control center: opening and closing it, its toggle buttons, the brightness
 * slider, the menu entries, a theme update badge fed by a local server, and the add-widget panel.
 * Each test builds a fresh Launcher, opens the center and finds it among the root layout's
 * children. It then finds buttons by view tag and checks both the device state in Robolectric's
 * shadows and the icon shown. Taps go through tap(), which clears the launcher's double-tap guard;
 * idle() then lets posted work run. tearDown restores the AsyncTask executor that some tests
 * replace.
 */
package com.android.launcher3.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.launcher.net.DeviceInfo;
import com.android.launcher.theme.ThemeManager;
import com.android.launcher.theme.parcelable.GroupClassParcelable;
import com.android.launcher3.CellLayout;
import com.android.launcher3.DeviceApps;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.ShortcutAndWidgetContainer;
import com.android.launcher3.TestStatics;
import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.Favorites;
import com.android.launcher3.weather.WeatherWidget;
import com.dalnovex.launcher.util.LauncherPrefs;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.google.common.util.concurrent.MoreExecutors;
import com.niuplay.launcher.R;
import com.niuplay.server.LauncherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {

	private Application app;
	private Launcher launcher;

	@Before
	public void setUp() {
		// Clears static singletons from the previous test before the new application is read.
		TestStatics.reset();
		app = RuntimeEnvironment.getApplication();
		DeviceApps.install(app);
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
	}

	@After
	public void tearDown() {
		// Undoes overrideExecutor, so the direct executor set by the wifi tests does not carry
		// into the next test.
		ShadowPausedAsyncTask.reset();
	}

	private static void idle() {
		// One simulated second of main-looper tasks lets the open and close animations finish
		// before the center is looked up.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private ControlCenter findCenter() {
		ViewGroup root = launcher.getRootLayout();
		for (int i = 0; i < root.getChildCount(); i++) {
			// Returns the first ControlCenter child. Null, once the center has been removed, is
			// what the tests treat as closed.
			if (root.getChildAt(i) instanceof ControlCenter) {
				return (ControlCenter) root.getChildAt(i);
			}
		}
		return null;
	}

	private ControlCenter open() {
		launcher.showControlCenter();
		idle();
		return findCenter();
	}

	/** A tap on a view, with the launcher's guard against double taps reset first. */
	private static void tap(View view) throws Exception {
		Field last = LauncherUtilities.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// The guard field is static, so clearing it before each click lets two taps inside one
		// test both count.
		last.setLong(null, 0);
		view.performClick();
	}

	/** Whether the view shows the current theme's drawable of that name. */
	private static boolean shows(ImageView view, int drawable) {
		Context context = view.getContext();
		String name = context.getResources().getResourceEntryName(drawable);
		// Compares ConstantState identity rather than the Drawable objects, because each lookup
		// can build a new Drawable. The theme's drawable is found by the resource's entry name.
		return view.getDrawable().getConstantState() == ThemeManager.getInstance(context)
				.getCurrentTheme(context).getDrawable(name).getConstantState();
	}

	private static ImageView icon(View button) {
		return (ImageView) button.findViewById(R.id.power_widget_button_image);
	}

	@Test
	public void upwardFlingOpensTheCenterAndBackClosesIt() {
		View workspace = launcher.getWorkspace();
		int x = workspace.getWidth() / 2;
		long t = SystemClock.uptimeMillis();
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
		// Down at y = 400, then nine moves from 370 to 130 in 30 px steps, then up at 130. That is
		// a 270 px upward fling through the workspace centre.
		for (int y = 370; y >= 130; y -= 30) {
			t += 10;
			workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 130, 0));
		idle();
		ControlCenter center = findCenter();
		assertNotNull(center);
		// The open animation must have finished within the idle.
		assertFalse(center.animating);

		launcher.onBackPressed();
		idle();
		assertNull(findCenter());

		// A menu key release opens the center again.
		launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		idle();
		assertNotNull(findCenter());
	}

	@Test
	public void wifiTapSwitchesWifiAndItsIcon() throws Exception {
		// AsyncTask work runs on the calling thread, so the toggle's background work is done by
		// the time tap returns.
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		View button = open().findViewWithTag("toggleWifi");
		assertTrue(shows(icon(button), R.drawable.launcher_theme_image_cc_power_wifi_on));

		tap(button);
		// The tap turns wifi off and shows the toast. The icon does not change until the state
		// broadcast below arrives.
		assertFalse(wifi.isWifiEnabled());
		assertEquals("正在关闭WLAN", ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		idle();
		assertTrue(shows(icon(button), R.drawable.launcher_theme_image_cc_power_wifi_off));
	}

	@Test
	public void aRefusedWifiSwitchOpensTheWifiPanelAndLeavesNothingPending() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// From here on Robolectric refuses wifi changes, so the switch cannot take effect.
		shadowOf(wifi).setWifiModifiable(false);
		View button = open().findViewWithTag("toggleWifi");

		tap(button);
		idle();
		assertTrue(wifi.isWifiEnabled());
		// After the refusal, wifi stays on and the Wi-Fi settings panel is started instead.
		assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(app).getNextStartedActivity().getAction());
		// Nothing is left pending: the next tap asks again instead of waiting for a broadcast.
		tap(button);
		idle();
		assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void soundTapSilencesTheRinger() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting from the normal ringer means one tap must reach silent.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		View button = open().findViewWithTag("toggleSound");

		tap(button);
		idle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("已静音", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(icon(button), R.drawable.launcher_theme_image_cc_power_sound_off));
	}

	@Test
	public void flashlightTurnsTheTorchOnAndOff() throws Exception {
		// The flashlight is off before the center is opened.
		assertTrue(launcher.flashlightOff);
		View button = open().findViewWithTag("toggleFlashlight");

		tap(button);
		idle();
		// The first tap leaves the opened camera on the launcher, where the next checks read it.
		Camera camera = launcher.camera;
		assertFalse(launcher.flashlightOff);
		// The torch is on through the camera's flash mode parameter.
		assertEquals("torch", camera.getParameters().getFlashMode());
		assertTrue(shows(icon(button), R.drawable.launcher_theme_image_cc_power_flashlight_on));

		tap(button);
		idle();
		assertTrue(launcher.flashlightOff);
		// Turning the torch off also releases the camera.
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(shows(icon(button), R.drawable.launcher_theme_image_cc_power_flashlight_off));
	}

	/** A camera that opens but takes no torch mode, as on a device without one. */
	@Implements(Camera.class)
	public static class NoTorchCamera extends ShadowCamera {
		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			throw new RuntimeException("torch not supported");
		}
	}

	@Test
	@Config(shadows = NoTorchCamera.class)
	public void aCameraThatTakesNoTorchIsReleased() throws Exception {
		tap(open().findViewWithTag("toggleFlashlight"));
		idle();
		// After the failure, the flashlight stays marked off and the camera is still released.
		assertTrue(launcher.flashlightOff);
		assertTrue(shadowOf(launcher.camera).isReleased());
	}

	@Test
	public void themeEntryClosesTheCenterAndOpensTheThemeManagerOnItsFirstPage() {
		MenuLayout menu = (MenuLayout) open().findViewById(R.id.menu_layout);
		// Menu child 0 is the theme entry. The other tests use child 1 for wallpaper, 2 for the
		// add-widget panel, 3 for launcher settings and 4 for system settings.
		menu.getChildAt(0).performClick();
		idle();
		assertNull(findCenter());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.launcher.theme.manage.ThemeManagerActivity", started.getComponent().getClassName());
		// The theme manager opens on page 0; -1 would mean the extra is missing.
		assertEquals(0, started.getIntExtra("key_show_fragment_page", -1));
		assertEquals(DeviceInfo.get(), started.getStringExtra("key_device_info"));
	}

	@Test
	public void sliderWritesTheBrightnessAndFollowsOutsideChanges() {
		BrightnessLayout layout = (BrightnessLayout) open().findViewById(R.id.brightness_layout);
		SeekBar bar = layout.seekBar;
		bar.setProgress(100);
		// setProgress alone does not report a user change, so the listener is called with fromUser
		// true, as a drag would.
		layout.onProgressChanged(bar, 100, true);
		idle();
		// Progress 100 writes brightness 120 and switches the mode to manual. The reverse below,
		// brightness 200 to progress 180, uses the same offset of 20.
		assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		idle();
		// A write from outside the slider is picked up after idle and moves the bar.
		assertEquals(180, bar.getProgress());
	}

	@Test
	public void mobileDataTapSwitchesDataAndAirplaneModeDisablesTheButton() throws Exception {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Mobile data starts on, so the first tap must turn it off.
		shadowOf(phone).setDataEnabled(true);
		View button = open().findViewWithTag("toggleMobileData");
		assertTrue(shows(icon(button), R.drawable.launcher_theme_image_cc_power_data_on));

		tap(button);
		idle();
		assertFalse(phone.isDataEnabled());
		assertEquals("移动数据已关闭", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(icon(button), R.drawable.launcher_theme_image_cc_power_data_off));

		// The setting is written before the broadcast, so anything reading it on receipt sees
		// airplane mode on. The button must then be disabled.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		idle();
		assertFalse(button.isEnabled());
	}

	@Test
	public void cameraButtonStartsTheCameraOrSaysThereIsNone() throws Exception {
		tap(open().findViewWithTag("toggleCamera"));
		idle();
		// Starting the camera closes the center.
		assertNull(findCenter());
		assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(app).getNextStartedActivity().getAction());

		// With activity checks on and no activity matching the camera intent, the start fails and
		// the toast shows. The center is opened again because the first tap closed it.
		shadowOf(app).checkActivities(true);
		tap(open().findViewWithTag("toggleCamera"));
		idle();
		assertEquals("没有可用的相机应用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherMenuEntriesCloseTheCenterAndOpenTheirScreens() {
		((MenuLayout) open().findViewById(R.id.menu_layout)).getChildAt(1).performClick();
		idle();
		Intent wallpaper = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.launcher.theme.manage.ThemeManagerActivity", wallpaper.getComponent().getClassName());
		// The wallpaper entry opens the same theme manager, on page 1.
		assertEquals(1, wallpaper.getIntExtra("key_show_fragment_page", -1));

		((MenuLayout) open().findViewById(R.id.menu_layout)).getChildAt(3).performClick();
		idle();
		assertEquals("com.android.launcher3.controlcenter.settings.LauncherSettings",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		((MenuLayout) open().findViewById(R.id.menu_layout)).getChildAt(4).performClick();
		idle();
		assertEquals("android.settings.SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
		assertNull(findCenter());
	}

	@Test
	public void aNewerThemeCatalogOnTheServerMarksTheThemeEntry() throws Exception {
		// Port 0 lets the system pick a free port, read back with getPort. The system property
		// points the launcher at this server.
		LauncherServer server = LauncherServer.start(0, new File("stubs/server-data"));
		System.setProperty("launcher.server", "http://127.0.0.1:" + server.getPort());
		try {
			// Seen before: themes at version 2, wallpapers at 2; the server has themes at 3.
			LauncherPrefs.saveThemeWallpaperVersions(new GroupClassParcelable[] { version(10, "2"), version(20, "2") });
			MenuLayout menu = (MenuLayout) open().findViewById(R.id.menu_layout);
			View themeBadge = menu.getChildAt(0).findViewById(R.id.menu_entry_badge);
			View wallpaperBadge = menu.getChildAt(1).findViewById(R.id.menu_entry_badge);
			// Polls up to 100 times with 50 ms of real time each, about five seconds, idling the
			// main looper in between, because the badge result arrives from outside the main
			// looper.
			for (int i = 0; i < 100 && themeBadge.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(View.VISIBLE, themeBadge.getVisibility());
			assertEquals(View.GONE, wallpaperBadge.getVisibility());
			assertTrue(LauncherPrefs.isUpdateThemeFlag());
			// The stored versions are updated too: entry 0 now holds the server's "3".
			assertEquals("3", LauncherPrefs.getThemeWallpaperVersions()[0].groupVersion);
		} finally {
			// Stopping the server and clearing the property in finally keeps later tests from
			// reaching it.
			server.stop();
			System.clearProperty("launcher.server");
		}
	}

	private static GroupClassParcelable version(int groupClass, String groupVersion) {
		GroupClassParcelable version = new GroupClassParcelable();
		version.groupClass = groupClass;
		version.groupVersion = groupVersion;
		return version;
	}

	private static View findItem(CellLayout page, Class<?> type) {
		ShortcutAndWidgetContainer items = page.getShortcutsAndWidgets();
		for (int i = 0; i < items.getChildCount(); i++) {
			// Returns the first child of the given type, or null.
			if (type.isInstance(items.getChildAt(i))) {
				return items.getChildAt(i);
			}
		}
		return null;
	}

	private static void clickItem(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, 800);
		// A ListView creates no row views until it is measured and laid out. It is given 480 px
		// width and at most 800 px height and laid out, so getChildAt(position) returns the row;
		// the position also serves as the id.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Opens the center, then its add-widget panel. */
	private ControlCenter openWidgetPanel() {
		ControlCenter center = open();
		((MenuLayout) center.findViewById(R.id.menu_layout)).getChildAt(2).performClick();
		idle();
		assertEquals(View.VISIBLE, center.panel.getVisibility());
		return center;
	}

	@Test
	public void weatherEntryPutsAWeatherWidgetOnThePageAndItsRowInTheDatabase() {
		ControlCenter center = openWidgetPanel();
		// Internal entry 0 adds the weather widget, and choosing it closes the center.
		clickItem((ListView) center.findViewById(R.id.internal_widget_list), 0);
		idle();
		assertNull(findCenter());

		CellLayout page = launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
		WeatherWidget widget = (WeatherWidget) findItem(page, WeatherWidget.class);
		assertNotNull(widget);
		ItemInfo item = (ItemInfo) widget.getTag();
		// The row is read back by the item id the widget view carries in its tag.
		Favorites row = DBHelper.getInstance(app).loadFavorites(item.id);
		assertEquals(1, (int) row.getItemType());
		assertNull(row.getIntent());
		assertEquals(4, (int) row.getSpanX());
		assertEquals(2, (int) row.getSpanY());
		// The row's screen is the current page's screen id, not its page index.
		assertEquals(launcher.getWorkspace().getScreenIdForPage(launcher.getWorkspace().getCurrentPage()),
				(long) row.getScreen());
	}

	@Test
	public void pickedSystemWidgetIsBoundPlacedSavedAndLoadedBack() {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName("com.android.deskclock", "com.android.alarmclock.AnalogAppWidgetProvider");
		info.label = "模拟时钟";
		info.minWidth = 1;
		info.minHeight = 1;
		shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
		shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
		// A 1×1 provider is installed, binding is allowed, and the host hands out id 7, so the
		// bound id is known in advance.
		shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(7);

		ControlCenter center = openWidgetPanel();
		// Internal entry 1 hides the panel and shows the system widget list, which offers the one
		// installed provider.
		clickItem((ListView) center.findViewById(R.id.internal_widget_list), 1);
		idle();
		assertEquals(View.GONE, center.panel.getVisibility());
		ListView list = (ListView) center.findViewById(R.id.system_widget_list);
		assertEquals(1, list.getAdapter().getCount());
		clickItem(list, 0);
		idle();
		assertNull(findCenter());

		// Widget id 7 is bound to the chosen provider.
		assertEquals(info.provider, AppWidgetManager.getInstance(app).getAppWidgetInfo(7).provider);
		CellLayout page = launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
		AppWidgetHostView view = (AppWidgetHostView) findItem(page, AppWidgetHostView.class);
		assertEquals(7, view.getAppWidgetId());
		// Exactly one item-type-4 row exists, and it carries id 7.
		List<Favorites> rows = DBHelper.getInstance(app).queryFavorites("where ITEM_TYPE = ?", "4");
		assertEquals(1, rows.size());
		assertEquals(7, rows.get(0).getAppWidgetId());

		Launcher second = Robolectric.buildActivity(Launcher.class).setup().get();
		// The second launcher loads from the database. Its page is found from the stored screen
		// id, because screen ids and page indices differ.
		int pageIndex = second.getWorkspace().getPageIndexForScreen(rows.get(0).getScreen());
		AppWidgetHostView loaded = (AppWidgetHostView) findItem(second.getWorkspace().getPageAt(pageIndex),
				AppWidgetHostView.class);
		assertEquals(7, loaded.getAppWidgetId());
	}
}
