package com.android.launcher3;

import java.util.ArrayList;

/**
 * A folder on the home screen and the apps in it.
 */
public class FolderInfo extends ItemInfo {

	public final ArrayList<AppInfo> contents = new ArrayList<AppInfo>();
	public boolean opened;
	/** Index of this folder among all folders (its page in the folder overlay). */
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
}
