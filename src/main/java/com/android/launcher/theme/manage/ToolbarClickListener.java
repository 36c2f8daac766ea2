/*
 * Maps the theme, wallpaper and manager toolbar buttons to fragment indices 0, 1 and 2 on the
 * activity, then calls showFragment; clicks on any other view id are ignored.
 */
package com.android.launcher.theme.manage;

import android.view.View;

import com.niuplay.launcher.R;

class ToolbarClickListener implements View.OnClickListener {
	
	final ThemeManagerActivity activity;
	ToolbarClickListener(ThemeManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_wallpaper_btn:
			// The index is set before showFragment, which takes no argument.
			activity.fragmentIndex = 1;
			activity.showFragment();
			break;
		case R.id.toolbar_theme_btn:
			activity.fragmentIndex = 0;
			activity.showFragment();
			break;
		case R.id.toolbar_manager_btn:
			activity.fragmentIndex = 2;
			activity.showFragment();
			break;
		default:
			break;
		}
	}
}
