/*
 * Pages a list of apps into grids of COLUMNS columns and the given number of rows, building each
 * page's GridView on demand with a PageAdapter over a sublist. One selection set is shared by all
 * pages, so choices survive paging. getSelectedApps returns the choices in list order rather than
 * the order they were tapped.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnovex.launcher.util.LauncherUtilities;
import com.niuplay.launcher.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The pages of apps in the add-apps dialog of a folder: a grid of COLUMNS by rows apps a page. A
 * tap chooses an app or takes the choice back.
 */
public class IconAdapter extends PagerAdapter {

	public static final int COLUMNS = 4;

	private final Context context;
	private final List<AppInfo> apps;
	private final int perPage;
	/**
	 * Holds the apps chosen by tap, compared by the apps' own equality; a page's item views show
	 * membership through their activated state.
	 */
	private final HashSet<AppInfo> selected = new HashSet<AppInfo>();

	public IconAdapter(Context context, List<AppInfo> apps, int rows) {
		this.context = context;
		this.apps = apps;
		this.perPage = COLUMNS * rows;
	}

	/** The chosen apps, in the order of the pages. */
	public List<AppInfo> getSelectedApps() {
		List<AppInfo> result = new ArrayList<AppInfo>();
		for (AppInfo app : apps) {
			if (selected.contains(app)) {
				result.add(app);
			}
		}
		return result;
	}

	@Override
	public int getCount() {
		// Rounds up: 13 apps with 4 rows (16 a page) make one page, 17 make two, and no apps make
		// none.
		return (apps.size() + perPage - 1) / perPage;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Page 1 with 16 a page and 20 apps covers indices 16 to 19. The sublist is a view of
		// apps, so apps must not change structurally while pages exist.
		final List<AppInfo> page = apps.subList(position * perPage, Math.min(apps.size(), (position + 1) * perPage));
		GridView grid = new GridView(context);
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(new PageAdapter(page));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				AppInfo app = page.get(index);
				// remove returns false when the app was not chosen, so one tap toggles the choice.
				if (!selected.remove(app)) {
					selected.add(app);
				}
				view.setActivated(selected.contains(app));
			}
		});
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** The apps of one page. */
	private class PageAdapter extends BaseAdapter {

		private final List<AppInfo> page;

		PageAdapter(List<AppInfo> page) {
			this.page = page;
		}

		@Override
		public int getCount() {
			return page.size();
		}

		@Override
		public Object getItem(int position) {
			return page.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled item view is refilled in full, including its activated state, so it shows
			// the right app and choice.
			TextView view = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.folder_add_icon_item, parent, false));
			AppInfo app = page.get(position);
			Drawable icon = null;
			if (app.iconBitmap != null) {
				icon = LauncherUtilities.wrapBitmap(app.iconBitmap);
				int size = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
				icon.setBounds(0, 0, size, size);
			}
			view.setCompoundDrawables(null, icon, null, null);
			view.setText(app.title);
			view.setActivated(selected.contains(app));
			return view;
		}
	}
}
