/*
 * Groups the thumbnail and selected-mark views of one wallpaper row; the fields are
 * package-visible and start out null until they are set.
 */
package com.android.launcher.theme.manage;

import android.widget.ImageView;

/**
 * Per-row view cache, stored in the item view's tag by WallpaperAdapter.getView.
 */
class WallpaperViewHolder {
	
	final ThemeWallpaperFragment fragment;
	
	WallpaperViewHolder(ThemeWallpaperFragment fragment){
		this.fragment = fragment;
	}
	
	ImageView thumbnail;
	ImageView selectedMark;

}
