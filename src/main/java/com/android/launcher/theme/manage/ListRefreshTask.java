/*
 * Rebuilds the wallpaper list off the UI thread and redraws the fragment's adapter only when
 * something differs. doInBackground reads the theme manager's URIs and wallpaper id, puts the
 * fragment's placeholder URI first, and compares the result element by element with the fragment's
 * current list. It then stores the new list and index on the fragment, and onPostExecute notifies
 * the adapter when the comparison found a change.
 */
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

	protected Boolean refreshWallpapers(String... params) {
		boolean changed = false;
		ArrayList<Uri> uris = fragment.themeManager.listWallpaperUris();
		fragment.themeManager.restoreSavedTheme();
		int selectedIndex = fragment.themeManager.getWallpaperId();
		// The placeholder takes index 0, so three stored wallpapers become a list of four and each
		// real entry moves up by one.
		uris.add(0, fragment.emptyUri);
		if (fragment.wallpaperUris.size() == uris.size()) {
			int size = uris.size();
			for (int i = 0; i < size; i++) {
				Uri uri = fragment.wallpaperUris.get(i);
				Uri newUri = uris.get(i);
				if (!uri.equals(newUri)) {
					changed = true;
					break;
				}
			}
		} else {
			changed = true;
		}

		// A changed selection alone also counts as a change, even when every URI matches.
		if (fragment.selectedIndex != selectedIndex) {
			fragment.selectedIndex = selectedIndex;
			changed = true;
		}

		fragment.wallpaperUris = uris;
		return changed;
	}

	protected void notifyChanged(Boolean result) {
		Log.d("", "jdoe onPostExecute =  " + result);
		if (result) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
