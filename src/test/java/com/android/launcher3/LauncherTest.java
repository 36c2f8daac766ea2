package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.Favorites;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private Application app;

	@Before
	public void setUp() {
		TestStatics.reset();
		app = RuntimeEnvironment.getApplication();
		DeviceApps.install(app);
	}

	static List<String> texts(CellLayout layout) {
		List<String> texts = new ArrayList<String>();
		ShortcutAndWidgetContainer items = layout.getShortcutsAndWidgets();
		for (int i = 0; i < items.getChildCount(); i++) {
			View child = items.getChildAt(i);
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
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void firstStartFillsTheDatabaseAndASecondStartReadsItBack() {
		ActivityController<Launcher> first = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = first.get();
		List<Favorites> rows = DBHelper.getInstance(app).loadAllFavorites();
		// 4 hotseat apps, 3 apps on the home screen, a folder and its 3 apps.
		assertEquals(11, rows.size());
		assertEquals(2, launcher.getWorkspace().getPageCount());
		assertEquals(java.util.Arrays.asList("电话", "信息", "浏览器", "相机"),
				texts(launcher.getHotseat().getLayout()));
		List<String> home = texts(launcher.getWorkspace().getPageAt(0));
		assertTrue(home.containsAll(java.util.Arrays.asList("联系人", "图库", "设置", "工具")));
		FolderIcon folder = (FolderIcon) find(launcher.getWorkspace().getPageAt(0), "工具");
		assertEquals(3, folder.getFolderInfo().contents.size());
		assertEquals(2, launcher.getPageIndicator() instanceof PageIndicator
				? ((PageIndicator) launcher.getPageIndicator()).getChildCount() : -1);
		first.pause().stop().destroy();

		Launcher second = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals(11, DBHelper.getInstance(app).loadAllFavorites().size());
		assertEquals(home, texts(second.getWorkspace().getPageAt(0)));
		assertEquals(4, second.getHotseat().getLayout().getShortcutsAndWidgets().getChildCount());
	}

	@Test
	public void tappingAnIconStartsItsAppAndAMissingAppGivesTheToast() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		find(launcher.getWorkspace().getPageAt(0), "设置").performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings"), started.getComponent());

		shadowOf(app).checkActivities(true);
		shadowOf(app.getPackageManager()).removePackage("com.android.settings");
		find(launcher.getWorkspace().getPageAt(0), "设置").performClick();
		assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipingTurnsThePageAndTheIndicatorFollows() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		Workspace workspace = launcher.getWorkspace();
		int y = workspace.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 280; x >= 40; x -= 40) {
			t += 10;
			workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 40, y, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, workspace.getCurrentPage());
		assertEquals(workspace.getWidth(), workspace.getScrollX());
		assertEquals(1, ((PageIndicator) launcher.getPageIndicator()).getActiveMarker());
		assertNotNull(workspace.getCurrentDropLayout());
	}
}
