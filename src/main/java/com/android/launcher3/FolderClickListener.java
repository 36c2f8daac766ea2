/*
 * Closes the folder overlay by calling FolderRootLayout.handleBack(true) when the view it is set
 * on is tapped.
 */
package com.android.launcher3;

import android.view.View;

/**
 * A tap on a folder page outside its title and apps closes the folder overlay.
 */
public class FolderClickListener implements View.OnClickListener {

	private final FolderRootLayout root;

	public FolderClickListener(FolderRootLayout root) {
		this.root = root;
	}

	@Override
	public void onClick(View v) {
		root.handleBack(true);
	}
}
