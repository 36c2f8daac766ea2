/*
 * Hosts the local theme and wallpaper tabs in a ViewPager whose pages come from
 * LocalTabsPagerAdapter. onCreate builds both child fragments and the adapter on the child
 * fragment manager. onCreateView attaches the adapter to the pager and links it with the
 * TabIndicator, which gets the tab titles and a TabTrackingListener. The pager then sends its page
 * changes to the indicator.
 */
package com.android.launcher.theme.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher.theme.view.TabIndicator;
import com.niuplay.launcher.R;

import java.util.ArrayList;

public class ThemeManagerFragment extends Fragment {

	private static final String TAG = ThemeManagerFragment.class.getName();
	
	FragmentPagerAdapter pagerAdapter = null;
	private TabIndicator tabIndicator;
	private ViewPager viewPager;
	
	ThemeLocalFragment themeFragment;
	ThemeWallpaperFragment wallpaperFragment;
	final ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Created once per onCreate. LocalTabsPagerAdapter hands out these same instances.
        themeFragment = new ThemeLocalFragment();
        wallpaperFragment  = new ThemeWallpaperFragment();
        // Pages are managed by the child fragment manager, so they are nested within this
        // fragment's lifecycle.
        pagerAdapter = new LocalTabsPagerAdapter(this, getChildFragmentManager());
        
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme_manager_fragment, container, false);
		
		viewPager = (ViewPager)view.findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		
		tabIndicator = (TabIndicator)view.findViewById(R.id.tabindicator);
		
		// This local list hides the titles field; the indicator gets the theme title first, then
		// the wallpaper title.
		final ArrayList<String> titles = new ArrayList<String>();
		titles.add(this.getString(R.string.theme_toolbar_theme));
		titles.add(this.getString(R.string.theme_toolbar_wallpaper));
		tabIndicator.setOnPageChangeListerner(new TabTrackingListener(this));
		
		tabIndicator.setTitle(titles);
		tabIndicator.setViewPager(viewPager);
		// The pager reports page changes to the indicator, which was set up with
		// TabTrackingListener above.
		viewPager.setOnPageChangeListener(tabIndicator);
		// The manager always opens on the first page.
		viewPager.setCurrentItem(0);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
