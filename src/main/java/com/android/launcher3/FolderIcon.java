package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A folder on the home screen: its picture with the folder's title under it.
 */
public class FolderIcon extends TextView {

	private FolderInfo info;

	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(FolderInfo folderInfo) {
		info = folderInfo;
		folderInfo.setFolderIcon(this);
		setTag(folderInfo);
		setText(folderInfo.title);
	}

	public FolderInfo getFolderInfo() {
		return info;
	}
}
