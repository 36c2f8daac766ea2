/*
 * Drives drag and drop in a running Launcher with touch events on the drag layer, and checks both
 * the views and the rows that DBHelper stores. Each drag begins with a long click, follows the
 * given points as ACTION_MOVE, ends with ACTION_UP at the last point and then lets a second of
 * looper time pass for the drop. cellCenter maps grid cells to drag-layer pixels, and row and slot
 * read the stored positions back. Several tests start a new Launcher to show that the layout is
 * reloaded from the database.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.Favorites;
import com.dalnovex.launcher.util.LauncherPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DragDropTest {

	private Application app;
	private Launcher launcher;

	@Before
	public void setUp() {
		TestStatics.reset();
		app = RuntimeEnvironment.getApplication();
		DeviceApps.install(app);
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
	}

	private void touch(int action, int[] point) {
		// Down time and event time are both now: each event is sent on its own, after the long
		// click has started the drag.
		long t = SystemClock.uptimeMillis();
		launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, action, point[0], point[1], 0));
	}

	/** Centre of a cell of the layout, in drag-layer pixels. */
	private int[] cellCenter(CellLayout layout, int x, int y) {
		// rectInDragLayer gives the layout's bounds in drag-layer coordinates, and
		// cellToCenterPoint gives the centre relative to the layout; a centre of (90, 60) in a
		// layout at (0, 200) becomes (90, 260).
		Rect rect = launcher.getDragController().rectInDragLayer(layout);
		int[] center = new int[2];
		layout.cellToCenterPoint(x, y, 1, 1, center);
		return new int[] { rect.left + center[0], rect.top + center[1] };
	}

	private void drag(View item, int[]... points) {
		// Asserted, because every step after it assumes that a drag is in progress.
		assertTrue(item.performLongClick());
		for (int[] point : points) {
			touch(MotionEvent.ACTION_MOVE, point);
		}
		// points needs at least one entry, and the last one is where the drop happens.
		touch(MotionEvent.ACTION_UP, points[points.length - 1]);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private Favorites row(String title) {
		// Takes the first row with the title; get(0) throws if no such row is stored.
		return DBHelper.getInstance(app).queryFavorites("where TITLE=?", title).get(0);
	}

	@Test
	public void aDraggedIconLandsOnTheChosenCellAndStaysThereAfterARestart() {
		CellLayout home = launcher.getWorkspace().getPageAt(0);
		drag(LauncherTest.find(home, "微信"), cellCenter(home, 2, 4));
		Favorites moved = row("微信");
		// Page 0 of the workspace is stored as screen 1.
		assertEquals(Arrays.asList(-100, 1, 2, 4), Arrays.asList(moved.getContainer(), moved.getScreen(),
				moved.getCellX(), moved.getCellY()));

		// A fresh Launcher reads the layout back from the database, so the cell found here shows
		// that the drop was saved and not only drawn.
		Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
		View icon = LauncherTest.find(again.getWorkspace().getPageAt(0), "微信");
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon.getLayoutParams();
		assertEquals(Arrays.asList(2, 4), Arrays.asList(lp.cellX, lp.cellY));
	}

	@Test
	public void aDropOnAnOccupiedCellTakesTheNearestFreeOne() {
		CellLayout home = launcher.getWorkspace().getPageAt(0);
		Favorites qq = row("QQ");
		// The first point puts the drag in motion, and the drop comes on the cell that is already
		// taken.
		drag(LauncherTest.find(home, "微信"), cellCenter(home, 0, 4), cellCenter(home, qq.getCellX(), qq.getCellY()));
		Favorites moved = row("微信");
		assertNotEquals(Arrays.asList(qq.getCellX(), qq.getCellY()), Arrays.asList(moved.getCellX(), moved.getCellY()));
		// The occupant keeps its cell, while the dragged icon goes elsewhere.
		assertEquals(Arrays.asList(qq.getCellX(), qq.getCellY()), Arrays.asList(row("QQ").getCellX(), row("QQ").getCellY()));
		// Its old cell (1,2) was the nearest free one once it left it.
		assertEquals(Arrays.asList(1, 2), Arrays.asList(moved.getCellX(), moved.getCellY()));
	}

	@Test
	public void aDropInTheHotseatShiftsTheOthersAndSavesThem() {
		HotseatCellLayout row = launcher.getHotseat().getLayout();
		// The icon is dragged from its slot across slots 1, 2 and 3: the others each move one slot
		// toward the start, and the dragged icon ends in slot 3.
		drag(LauncherTest.find(row, "电话"), cellCenter(row, 1, 0), cellCenter(row, 2, 0), cellCenter(row, 3, 0));
		assertEquals(Arrays.asList("信息", "浏览器", "相机", "电话"), Arrays.asList(slot(0), slot(1), slot(2), slot(3)));
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// The order is the same after a restart, so the shifted positions were stored as well.
		assertEquals(Arrays.asList("信息", "浏览器", "相机", "电话"), Arrays.asList(slot(0), slot(1), slot(2), slot(3)));
	}

	private String slot(int cellX) {
		// Rows with container -101 are the ones that hold the hotseat here, and cellX is the slot;
		// null is returned if no row has that slot.
		for (Favorites f : DBHelper.getInstance(app).queryFavorites("where CONTAINER=?", "-101")) {
			if (f.getCellX() == cellX) {
				return f.getTitle();
			}
		}
		return null;
	}

	@Test
	public void aDropOnTheUninstallTargetAsksTheSystemToUninstall() {
		CellLayout home = launcher.getWorkspace().getPageAt(0);
		View icon = LauncherTest.find(home, "淘宝");
		CellLayout.LayoutParams before = (CellLayout.LayoutParams) icon.getLayoutParams();
		assertTrue(icon.performLongClick());
		// 100 ms for the delete target to appear after the drag starts.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		View target = launcher.findViewById(com.niuplay.launcher.R.id.delete_target);
		assertEquals(View.VISIBLE, target.getVisibility());
		Rect rect = launcher.getDragController().rectInDragLayer(target);
		touch(MotionEvent.ACTION_MOVE, new int[] { rect.centerX(), rect.centerY() });
		touch(MotionEvent.ACTION_UP, new int[] { rect.centerX(), rect.centerY() });
		// The uninstall goes to the system as ACTION_DELETE for the package; the launcher itself
		// removes nothing, as the icon, its parent and its stored cell all stay the same.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		assertEquals("package:com.taobao.taobao", started.getDataString());
		assertEquals(View.GONE, target.getVisibility());
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(home.getShortcutsAndWidgets(), icon.getParent());
		assertEquals(Arrays.asList(before.cellX, before.cellY), Arrays.asList(row("淘宝").getCellX(), row("淘宝").getCellY()));
	}

	@Test
	public void holdingAnIconAtTheEdgeTurnsThePage() {
		CellLayout home = launcher.getWorkspace().getPageAt(0);
		View icon = LauncherTest.find(home, "微信");
		assertTrue(icon.performLongClick());
		// Two pixels from the right edge, at the height of a row, holds the drag over the
		// page-turn zone, and a second of looper time turns the page.
		int[] edge = { launcher.getDragLayer().getWidth() - 2, cellCenter(home, 0, 3)[1] };
		touch(MotionEvent.ACTION_MOVE, edge);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, launcher.getWorkspace().getCurrentPage());
		CellLayout second = launcher.getWorkspace().getPageAt(1);
		int[] free = cellCenter(second, 1, 3);
		touch(MotionEvent.ACTION_MOVE, free);
		touch(MotionEvent.ACTION_UP, free);
		// Page 1 is stored as screen 2, at the cell that was dropped on.
		assertEquals(Arrays.asList(2, 1, 3), Arrays.asList(row("微信").getScreen(), row("微信").getCellX(), row("微信").getCellY()));
		assertEquals(second.getShortcutsAndWidgets(), icon.getParent());
	}

	@Test
	public void thePageEffectFollowsTheStoredSetting() {
		Workspace workspace = launcher.getWorkspace();
		int width = workspace.getWidth();
		int y = workspace.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// Changing the setting between gestures switches the effect, so it is read for each drag.
		LauncherPrefs.setScreenAnimType(1);
		// onTouchEvent is called directly, which skips interception; moving from near the right
		// edge to the middle drags half a page.
		workspace.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, y, 0));
		workspace.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, width / 2, y, 0));
		// Type 1 fades the page without turning it.
		assertTrue(workspace.getPageAt(0).getAlpha() < 1f);
		assertEquals(0f, workspace.getPageAt(0).getRotationY(), 0f);
		// Cancel ends the first gesture so that the second starts afresh.
		workspace.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, width / 2, y, 0));

		LauncherPrefs.setScreenAnimType(2);
		workspace.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, width - 10, y, 0));
		workspace.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, width / 2, y, 0));
		assertEquals(1f, workspace.getPageAt(0).getAlpha(), 0f);
		// Type 2 turns the page instead and leaves its alpha at 1.
		assertFalse(workspace.getPageAt(0).getRotationY() == 0f);
	}
}
