/*
 * Exercises the folder overlay on the second workspace page. Each test builds a fresh Launcher in
 * setUp and opens a folder by clicking its icon. It then takes the overlay as the topmost child of
 * the drag layer. It finds the folder on show by looking up the pager's current index in the
 * model's folder list. Assertions check both the views and the database rows, so a change has to
 * appear on screen and in storage. Every click that animates is followed by idle() before anything
 * is read.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.android.launcher.widget.FolderAddIconDialog;
import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.Favorites;
import com.niuplay.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The folders of the first run's second page: 系统工具, 影音娱乐 and 生活购物. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

	private Application app;
	private Launcher launcher;

	@Before
	public void setUp() {
		// Static singletons outlive the previous test's application, so they are cleared before
		// the new application is read.
		TestStatics.reset();
		app = RuntimeEnvironment.getApplication();
		// Called before the activity is built, so whatever it sets up is in place for the
		// launcher's first start.
		DeviceApps.install(app);
		// setup() takes the activity through create, start, resume and becoming visible, so the
		// workspace is laid out before any test code runs.
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
	}

	private static void idle() {
		// Runs the main looper's tasks that fall due within one simulated second; the tests rely
		// on this for opening, closing and drops to settle before they assert.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private FolderIcon icon(String title) {
		// Page index 1 is the second page. A missing title gives null, and a label that belongs to
		// a non-folder view fails the cast with ClassCastException.
		return (FolderIcon) LauncherTest.find(launcher.getWorkspace().getPageAt(1), title);
	}

	private FolderRootLayout open(String title) {
		icon(title).performClick();
		idle();
		ViewGroup layer = launcher.getDragLayer();
		// The overlay is taken to be the last child the click added to the drag layer; a view
		// added later would break this lookup.
		return (FolderRootLayout) layer.getChildAt(layer.getChildCount() - 1);
	}

	private Folder shownFolder(FolderRootLayout root) {
		FolderViewPager pager = (FolderViewPager) root.findViewById(R.id.vpager);
		// Pager pages and the model's folder list share one order, so current item 1 picks the
		// second folder info and then its icon's Folder view.
		return ((FolderIcon) launcher.getModel().getFolderInfos().get(pager.getCurrentItem()).getFolderIcon()).getFolder();
	}

	/** The app labels of a folder page, in order. */
	private static List<String> apps(Folder folder) {
		List<String> texts = new ArrayList<String>();
		ViewGroup rows = (ViewGroup) folder.findViewById(R.id.folder_content);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				// Only cells tagged with an AppInfo are counted, so the add entry that
				// openAddDialog finds by its text stays out of the list.
				if (row.getChildAt(j).getTag() instanceof AppInfo) {
					texts.add(((TextView) row.getChildAt(j)).getText().toString());
				}
			}
		}
		return texts;
	}

	private static View cell(Folder folder, String text) {
		List<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any text that contains the string, ignoring case, and the
		// first match wins. When nothing matches, get(0) throws IndexOutOfBoundsException.
		folder.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	private Favorites row(String title) {
		// Takes the first row with exactly that title; if no row has it, get(0) throws.
		return DBHelper.getInstance(app).queryFavorites("where TITLE=?", title).get(0);
	}

	@Test
	public void aTapOnAFolderOpensTheOverlayOnItsPageWithItsAppsOverTheShrunkScreen() {
		FolderRootLayout root = open("影音娱乐");
		assertEquals(View.VISIBLE, root.getVisibility());
		FolderViewPager pager = (FolderViewPager) root.findViewById(R.id.vpager);
		// There is one pager page per folder and three folders here. The tapped folder is the
		// second, so the current item is 1.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList("腾讯视频", "优酷"), apps(shownFolder(root)));
		// The test reads a set background and a running workspace animation as proof that the
		// overlay is drawn and the screen is shrinking.
		assertTrue(root.backgroundView.getBackground() != null);
		assertTrue(launcher.getWorkspace().getAnimation() != null);
	}

	@Test
	public void aTapOnAnAppInAFolderStartsIt() {
		FolderRootLayout root = open("生活购物");
		cell(shownFolder(root), "京东").performClick();
		assertEquals(new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.main.MainActivity"),
				shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void backOrATapOutsideTheAppsClosesTheOverlayAndTheScreenGrowsBack() {
		FolderRootLayout root = open("系统工具");
		launcher.onBackPressed();
		idle();
		assertEquals(View.GONE, root.getVisibility());
		// After closing, no animation is left on the workspace, which the test takes as the screen
		// being back to full size.
		assertNull(launcher.getWorkspace().getAnimation());

		root = open("系统工具");
		assertEquals(View.VISIBLE, root.getVisibility());
		// A click on the folder view itself, not on one of its app cells, counts as a tap outside
		// the apps.
		shownFolder(root).performClick();
		idle();
		assertEquals(View.GONE, root.getVisibility());
	}

	@Test
	public void aSwipeTurnsToTheNextFolder() {
		FolderRootLayout root = open("系统工具");
		FolderViewPager pager = (FolderViewPager) root.findViewById(R.id.vpager);
		int y = pager.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 20, y, 0));
		// Down at width − 20, then moves every 20 px down to just above 20, then up at 20. That is
		// a leftward drag of width − 40 px with 10 ms between events. It turns from the first
		// folder (index 0) to the second.
		for (int x = pager.getWidth() - 40; x > 20; x -= 20) {
			t += 10;
			root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 20, y, 0));
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList("腾讯视频", "优酷"), apps(shownFolder(root)));
	}

	/** Starts an edit of the folder's title and types the text into it. */
	private static FolderEditText editTitle(Folder folder, String text) {
		FolderEditText title = (FolderEditText) folder.findViewById(R.id.folder_name);
		// Asserted here so a title that cannot take focus fails at this point, not at a later,
		// less clear assertion.
		assertTrue(title.requestFocus());
		title.setText(text);
		return title;
	}

	@Test
	public void aRenameEndedByBackIsSavedAndShownAfterARestart() {
		FolderEditText title = editTitle(shownFolder(open("生活购物")), "购物");
		// Back is delivered before the input method would consume it, which ends the edit. icon()
		// then finds the workspace icon by its new label, so the label must already have changed.
		title.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(title.hasFocus());
		assertEquals("购物", icon("购物").getText().toString());

		// A second activity rebuilds from the database, so the title it shows proves the rename
		// was stored. The count shows that exactly one row carries the new title.
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals("购物", icon("购物").getFolderInfo().title.toString());
		assertEquals(1, DBHelper.getInstance(app).queryFavorites("where TITLE=?", "购物").size());
	}

	@Test
	public void afterARenameOneTapBelowTheAppsClosesTheReopenedOverlay() {
		Folder folder = shownFolder(open("生活购物"));
		// IME_ACTION_DONE ends this edit before back closes the overlay.
		editTitle(folder, "购物").onEditorAction(EditorInfo.IME_ACTION_DONE);
		launcher.onBackPressed();
		idle();

		// Reopening by the new title also checks that the icon's label changed.
		FolderRootLayout root = open("购物");
		int[] at = new int[2];
		folder.getLocationInWindow(at);
		int x = at[0] + folder.getWidth() / 2;
		// The tap point is centred horizontally and sits 10 px above the folder view's bottom
		// edge. For example, a view at (40, 300) that is 400 px wide and 600 px tall is hit at
		// (240, 890).
		int y = at[1] + folder.getHeight() - 10;
		// The events go through the window's decor view, so they take the full dispatch path from
		// the top of the hierarchy. One down/up pair must close the overlay.
		View window = launcher.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		assertEquals(View.GONE, root.getVisibility());
	}

	private FolderAddIconDialog openAddDialog(Folder folder) {
		cell(folder, "添加").performClick();
		idle();
		// Returns the most recently shown dialog, which the test takes to be the one the add cell
		// opened.
		return (FolderAddIconDialog) ShadowDialog.getLatestDialog();
	}

	private static void choose(FolderAddIconDialog dialog, String label) {
		FolderAddIconViewpager pager = (FolderAddIconViewpager) dialog.findViewById(R.id.folder_add_icon_vp);
		// Only pages the pager has already created as children are searched, so a label on a page
		// not yet built is reported as not offered.
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			for (int j = 0; j < grid.getChildCount(); j++) {
				View item = grid.getChildAt(j);
				if (label.equals(((TextView) item).getText().toString())) {
					// Passing the item's adapter position gives the grid's item click listener the
					// same position a real tap would.
					grid.performItemClick(item, grid.getPositionForView(item), 0);
					return;
				}
			}
		}
		throw new AssertionError(label + " not offered");
	}

	@Test
	public void appsChosenInTheAddDialogMoveIntoTheFolderOnOkAndCancelChangesNothing() {
		FolderRootLayout root = open("影音娱乐");
		Folder folder = shownFolder(root);
		long id = folder.info.id;
		FolderAddIconDialog dialog = openAddDialog(folder);
		choose(dialog, "网易云音乐");
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		Favorites moved = row("网易云音乐");
		// The folder already held two apps in row 0, so the added app lands at cellX 2, cellY 0.
		// Its container becomes the folder's row id captured above.
		assertEquals(Arrays.asList((int) id, 2, 0), Arrays.asList(moved.getContainer(), moved.getCellX(), moved.getCellY()));
		assertEquals(Arrays.asList("腾讯视频", "优酷", "网易云音乐"), apps(folder));
		// Moving the app into the folder also takes its icon off the first workspace page.
		assertNull(LauncherTest.find(launcher.getWorkspace().getPageAt(0), "网易云音乐"));

		dialog = openAddDialog(folder);
		choose(dialog, "淘宝");
		// An app picked and then cancelled keeps its row in the desktop container, and the
		// folder's list stays the same.
		dialog.findViewById(R.id.cancel).performClick();
		assertEquals(Integer.valueOf(ItemInfo.CONTAINER_DESKTOP), row("淘宝").getContainer());
		assertEquals(Arrays.asList("腾讯视频", "优酷", "网易云音乐"), apps(folder));
	}

	@Test
	public void aFolderDroppedOnTheDissolveTargetGivesItsAppsBackAndLosesItsRow() {
		long id = icon("影音娱乐").getFolderInfo().id;
		// The long click must be accepted; it starts the drag and shows the delete target that
		// takes the folder.
		assertTrue(icon("影音娱乐").performLongClick());
		idle();
		View target = launcher.findViewById(R.id.delete_target);
		assertEquals(View.VISIBLE, target.getVisibility());
		Rect rect = launcher.getDragController().rectInDragLayer(target);
		long t = SystemClock.uptimeMillis();
		// A move to the target's centre, in drag-layer coordinates, followed by an up at the same
		// point, is the drop. Both events share one time.
		launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, rect.centerX(), rect.centerY(), 0));
		launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));

		// The folder's own row no longer exists.
		assertNull(DBHelper.getInstance(app).loadFavorites(id));
		// -100 is the desktop container. Screen id 2 is shown as page index 1, the page the folder
		// was on, so both apps return to the folder's page.
		assertEquals(Arrays.asList(-100, 2, -100, 2), Arrays.asList(row("腾讯视频").getContainer(), row("腾讯视频").getScreen(),
				row("优酷").getContainer(), row("优酷").getScreen()));
		List<String> page = LauncherTest.texts(launcher.getWorkspace().getPageAt(1));
		assertTrue(page.containsAll(Arrays.asList("腾讯视频", "优酷")));
		assertFalse(page.contains("影音娱乐"));
		// Three folders before the drop, two after.
		assertEquals(2, launcher.getModel().getFolderInfos().size());
	}
}
