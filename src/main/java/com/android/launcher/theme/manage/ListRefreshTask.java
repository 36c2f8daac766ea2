package com.android.launcher.theme.manage;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

class ListRefreshTask extends AsyncTask<String, Integer, Boolean> {

	final ThemeWallpaperFragment fragment;
	ListRefreshTask(ThemeWallpaperFragment fragment){
		this.fragment = fragment;
	}
	
	
	@Override
	protected Boolean doInBackground(String... params) {
		return refreshWallpapers(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyChanged(result);
	}

	/**
	 * Returns true when the grid must be redrawn: the new URI list differs from the current one in
	 * length or order, or the saved wallpaper id changed.
	 */
	protected Boolean refreshWallpapers(String... params) {
		boolean tag = false;
		ArrayList<Uri> uris = fragment.themeManager.listWallpaperUris();
		fragment.themeManager.restoreSavedTheme();
		int selectedIndex = fragment.themeManager.getWallpaperId();
		// Position 0 is always the placeholder, so the comparison below includes it and manager
		// wallpaper k sits at adapter position k+1.
		uris.add(0, fragment.emptyUri);
		if (fragment.wallpaperUris.size() == uris.size()) {
			int size = uris.size();
			for (int i = 0; i < size; i++) {
				Uri uri = fragment.wallpaperUris.get(i);
				Uri uri2 = uris.get(i);
				if (!uri.equals(uri2)) {
					tag = true;
					break;
				}
			}
		} else {
			tag = true;
		}

		if (fragment.selectedIndex != selectedIndex) {
			fragment.selectedIndex = selectedIndex;
			tag = true;
		}

		fragment.wallpaperUris = uris;
		return tag;
	}

	protected void notifyChanged(Boolean result) {
		Log.d("", "jdoe onPostExecute =  " + result);
		if (result) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
