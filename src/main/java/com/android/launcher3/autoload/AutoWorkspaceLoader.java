/*
 * Builds the first-run home screen in three ordered steps: open and close DBManager, run
 * SortLogic.sort, then placeRemainingApps. The last step reads every favorite row back from
 * DBHelper, collects the components already placed and builds one occupancy grid per screen in
 * sequence order. Each launchable activity still missing gets the first free cell, scanning rows
 * from the first page onward, and a new screen is saved whenever every page is full. Grids are
 * indexed [x][y], DeviceProfile.COLUMNS by ROWS.
 */
package com.android.launcher3.autoload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.DBManager;
import com.android.launcher3.db.Favorites;
import com.android.launcher3.db.IEntityItem;
import com.android.launcher3.db.Screens;
import com.android.launcher3.sort.SortLogic;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * First-run layout by the rules of sort.db: copies the shipped sort.db into place, lets SortLogic
 * arrange the installed apps, then gives every app that no rule placed a free cell.
 */
public class AutoWorkspaceLoader {

	/**
	 * One loader per process, holding the application context so that no activity is kept alive.
	 */
	private static AutoWorkspaceLoader instance;

	private final Context context;

	private AutoWorkspaceLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AutoWorkspaceLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AutoWorkspaceLoader(context);
		}
		return instance;
	}

	public void load() {
		DBManager sortDb = new DBManager(context);
		// Opened and closed straight away, before sort(), for openDatabase's own effect; no query
		// runs here.
		sortDb.openDatabase();
		sortDb.closeDatabase();
		SortLogic.getInstance(context).sort();
		placeRemainingApps();
	}

	/** Puts each launchable app that has no row yet on the first free cell, adding pages as needed. */
	private void placeRemainingApps() {
		DBHelper db = DBHelper.getInstance(context);
		HashSet<ComponentName> placed = new HashSet<ComponentName>();
		List<Favorites> rows = db.loadAllFavorites();
		for (Favorites row : rows) {
			if (row.getIntent() != null) {
				try {
					// Only the component of each row's intent counts, so an app already placed is
					// never given a second cell.
					placed.add(Intent.parseUri(row.getIntent(), 0).getComponent());
				} catch (URISyntaxException e) {
					// A row that cannot be read places nothing.
				}
			}
		}
		// Copied so new screens can be appended; grids stays parallel to this list, with
		// grids.get(i) holding the cells of screens.get(i).
		List<Screens> screens = new ArrayList<Screens>(db.loadAllScreens());
		Collections.sort(screens, Screens.BY_SEQUENCE);
		ArrayList<boolean[][]> grids = new ArrayList<boolean[][]>();
		for (Screens screen : screens) {
			grids.add(occupied(rows, screen.getId()));
		}

		PackageManager pm = context.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
			ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			// Skips apps already on the screen and the activities that isLauncherActivity matches.
			if (placed.contains(cn) || SortLogic.isLauncherActivity(cn.getClassName())) {
				continue;
			}
			// Every app starts from the first page, so gaps on earlier pages fill before later
			// pages.
			int page = 0;
			int[] cell = null;
			while (cell == null) {
				if (page == grids.size()) {
					// Every page is full, so a new screen is saved with the next sequence number
					// and an empty grid.
					Screens screen = new Screens(db.generateNewScreenId(), null, screens.size(), 0, 0);
					db.saveEntityItem(screen, false);
					screens.add(screen);
					grids.add(new boolean[DeviceProfile.COLUMNS][DeviceProfile.ROWS]);
				}
				cell = firstFreeCell(grids.get(page));
				page = cell == null ? page + 1 : page;
			}
			// The cell is marked taken at once so the next app in this loop gets another one.
			grids.get(page)[cell[0]][cell[1]] = true;
			Intent intent = new Intent(main).setComponent(cn)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Saved as a 1x1 desktop application on that screen's id.
			db.saveEntityItem(new Favorites(db.generateNewItemId(), info.loadLabel(pm).toString(), intent.toUri(0),
					ItemInfo.CONTAINER_DESKTOP, screens.get(page).getId().intValue(), cell[0], cell[1], 1, 1,
					ItemInfo.ITEM_TYPE_APPLICATION, IEntityItem.INVALID_VALUE, null, null, null, null, 0, 0), false);
		}
	}

	private static boolean[][] occupied(List<Favorites> rows, long screenId) {
		boolean[][] grid = new boolean[DeviceProfile.COLUMNS][DeviceProfile.ROWS];
		for (Favorites row : rows) {
			if (row.getContainer() == ItemInfo.CONTAINER_DESKTOP && row.getScreen() == screenId) {
				// Spans are clipped to the grid. Example: an item at (2,1) spanning 2x2 marks x
				// 2..3 and y 1..2; rows in other containers or on other screens mark nothing.
				for (int x = row.getCellX(); x < row.getCellX() + row.getSpanX() && x < grid.length; x++) {
					for (int y = row.getCellY(); y < row.getCellY() + row.getSpanY() && y < grid[0].length; y++) {
						grid[x][y] = true;
					}
				}
			}
		}
		return grid;
	}

	private static int[] firstFreeCell(boolean[][] grid) {
		// Row-major scan: all of row 0 left to right, then row 1; it returns null only when every
		// cell is taken.
		for (int y = 0; y < grid[0].length; y++) {
			for (int x = 0; x < grid.length; x++) {
				if (!grid[x][y]) {
					return new int[] { x, y };
				}
			}
		}
		return null;
	}
}
