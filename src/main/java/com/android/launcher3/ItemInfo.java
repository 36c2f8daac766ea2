/*
 * Holds an item's place and title in memory and copies them to and from a Favorites database row.
 * readFrom fills missing columns with defaults: desktop, screen and cells 0, span 1 and
 * application type. toFavorites writes every field back. requiresDbUpdate marks items that the
 * cell layouts moved; Launcher.onCellLayoutUpdated saves those items and clears the flag.
 */
package com.android.launcher3;

import android.graphics.Bitmap;

import com.android.launcher3.db.Favorites;

import java.io.ByteArrayOutputStream;

/**
 * An item of the home screen: where it stands (container, screen, cell and span) and its title.
 */
public class ItemInfo {

	public static final int CONTAINER_DESKTOP = -100;
	public static final int CONTAINER_HOTSEAT = -101;

	public static final int ITEM_TYPE_APPLICATION = 0;
	public static final int ITEM_TYPE_SHORTCUT = 1;
	public static final int ITEM_TYPE_FOLDER = 2;
	public static final int ITEM_TYPE_APPWIDGET = 4;

	/**
	 * The id stays -1 until one is given, as the launcher does from DBHelper.generateNewItemId
	 * before saving.
	 */
	public long id = -1;
	public long container = CONTAINER_DESKTOP;
	public int screen;
	public int cellX;
	public int cellY;
	public int spanX = 1;
	public int spanY = 1;
	public int itemType;
	public CharSequence title;
	/** The id of a system widget's binding (item type 4), or -1. */
	public int appWidgetId = -1;

	/** Set when the item was moved on screen and its row still holds the old place. */
	public boolean requiresDbUpdate;

	/** Takes the place and title of a saved row. */
	public void readFrom(Favorites row) {
		id = row.getId();
		// A null column means the desktop, the same as a new ItemInfo.
		container = row.getContainer() != null ? row.getContainer() : CONTAINER_DESKTOP;
		screen = row.getScreen() != null ? row.getScreen() : 0;
		cellX = row.getCellX() != null ? row.getCellX() : 0;
		cellY = row.getCellY() != null ? row.getCellY() : 0;
		spanX = row.getSpanX() != null ? row.getSpanX() : 1;
		spanY = row.getSpanY() != null ? row.getSpanY() : 1;
		itemType = row.getItemType() != null ? row.getItemType() : ITEM_TYPE_APPLICATION;
		title = row.getTitle();
		appWidgetId = row.getAppWidgetId();
	}

	/** A row holding this item's id, place and title. */
	public Favorites toFavorites() {
		Favorites row = new Favorites();
		row.setId(id);
		row.setContainer((int) container);
		row.setScreen(screen);
		row.setCellX(cellX);
		row.setCellY(cellY);
		row.setSpanX(spanX);
		row.setSpanY(spanY);
		row.setItemType(itemType);
		row.setTitle(title != null ? title.toString() : null);
		row.setAppWidgetId(appWidgetId);
		return row;
	}

	/** The bitmap as PNG bytes, or null when it cannot be written. */
	public static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The quality of 100 is ignored for PNG, which is lossless; a failed compress gives null
		// rather than partial bytes.
		return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? out.toByteArray() : null;
	}
}
