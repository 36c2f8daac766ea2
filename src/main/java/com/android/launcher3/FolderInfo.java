/*
 * Holds a folder's place on the home screen and its ordered apps. add gives each new app the next
 * grid index after the last one, encoded in its cells, and sortContents restores that order from
 * the cells after loading. The FolderIcon set by FolderIcon.bind is the one that gets redrawn
 * after changes.
 */
package com.android.launcher3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A folder on the home screen and the apps in it.
 */
public class FolderInfo extends ItemInfo {

	public final ArrayList<AppInfo> contents = new ArrayList<AppInfo>();
	public boolean opened;
	/** The folder's cell on its page as one number, cellY * columns + cellX (Launcher.getLocationForPosition). */
	public int position;

	private FolderIcon folderIcon;

	public FolderInfo() {
		itemType = ITEM_TYPE_FOLDER;
	}

	public FolderIcon getFolderIcon() {
		return folderIcon;
	}

	void setFolderIcon(FolderIcon icon) {
		folderIcon = icon;
	}

	/** Apps a row in a folder: an app's cells give its index there, as SortLogic places them. */
	public static final int COLUMNS = 3;

	/**
	 * Puts the app after the last one of the folder, its container and cells following that index
	 * (an app taken out leaves its index free, so it can be after the size).
	 */
	void add(AppInfo app) {
		AppInfo last = contents.isEmpty() ? null : contents.get(contents.size() - 1);
		// A last app at cellX 2, cellY 1 gives index 1 * 3 + 2 + 1 = 6, so the new app gets cellX
		// 0, cellY 2, screen 0.
		int index = last == null ? 0 : last.cellY * COLUMNS + last.cellX + 1;
		app.container = id;
		app.cellX = index % COLUMNS;
		app.cellY = index / COLUMNS;
		app.screen = index / (COLUMNS * COLUMNS);
		contents.add(app);
	}

	/** Orders the apps by their cells, the order add gave them. */
	void sortContents() {
		Collections.sort(contents, new Comparator<AppInfo>() {
			@Override
			public int compare(AppInfo a, AppInfo b) {
				return (a.cellY * COLUMNS + a.cellX) - (b.cellY * COLUMNS + b.cellX);
			}
		});
	}
}
