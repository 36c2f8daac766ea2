package com.android.launcher.theme.manage;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.launcher.theme.ThemeImageDownloader;
import com.android.launcher.theme.LocalThemes;
import com.niuplay.launcher.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Adapter over fragment.wallpaperUris. Position 0 holds fragment.emptyUri, which is drawn as the
 * current theme's wallpaper rather than loaded by URI.
 */
class WallpaperAdapter extends BaseAdapter {

	final ThemeWallpaperFragment fragment;
	WallpaperAdapter(ThemeWallpaperFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		return fragment.wallpaperUris.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.wallpaperUris.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Uri uri = fragment.wallpaperUris.get(position);
		WallpaperViewHolder holder = null;
		// The holder is created once per inflated view and kept in its tag, so a recycled
		// convertView from this adapter always carries a WallpaperViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.theme_local_wallpaper_item, null);
			holder = new WallpaperViewHolder(fragment);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.wallpaper);
			holder.selectedMark = (ImageView) convertView
					.findViewById(R.id.theme_selected_view);
			convertView.setTag(holder);
		} else {
			holder = (WallpaperViewHolder) convertView.getTag();
		}

		// Applied on every bind, recycled views included.
		holder.thumbnail.setMaxWidth(fragment.thumbWidth);
		holder.thumbnail.setMaxHeight(fragment.thumbHeight);
		if (uri != null) {
			// The placeholder entry shows the wallpaper of the current theme
			if (uri.equals(fragment.emptyUri)) {
				int themeId = LocalThemes
						.getInstance(fragment.getActivity()).loadSavedTheme().id;
				int wallpaperResId = LocalThemes.getInstance(fragment.getActivity())
						.getWallpaperResId();
				// The key is the inputstream:// prefix, then the theme id followed directly by the
				// resource id with no separator: id 12 and resource id 480 give "inputstream://12480".
				String wallpaperData = ThemeImageDownloader.INPUTSTREAM
						+ themeId + wallpaperResId;
				ImageLoader.getInstance().displayImage(wallpaperData, holder.thumbnail,
						fragment.currentThemeOptions());
			} else {
				ImageLoader.getInstance().displayImage(uri.toString(), holder.thumbnail,
						fragment.defaultOptions());
			}
		} else {
			// A null entry is only logged, and the view is returned with whatever image it already
			// held.
			Log.e("getView", "wallpaper ==== null position:" + position);
		}
		return convertView;
	}
}
