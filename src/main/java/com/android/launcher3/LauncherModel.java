/*
 * Exposes the live folder list itself, not a copy, so callers' additions and removals change the
 * model directly.
 */
package com.android.launcher3;

import java.util.ArrayList;
import java.util.List;

/**
 * What the home screen holds beyond its views: the folders, in the order of their pages in the
 * folder overlay. Launcher.bindWorkspace fills it.
 */
public class LauncherModel {

	private final ArrayList<FolderInfo> folderInfos = new ArrayList<FolderInfo>();

	public List<FolderInfo> getFolderInfos() {
		return folderInfos;
	}
}
