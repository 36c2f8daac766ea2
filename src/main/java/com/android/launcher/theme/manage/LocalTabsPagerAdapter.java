/*
 * Pages the two local tabs of ThemeManagerFragment by returning fragments that the host fragment
 * already holds; the adapter creates none and keeps only that reference.
 */
package com.android.launcher.theme.manage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class LocalTabsPagerAdapter extends FragmentPagerAdapter {
	
	final ThemeManagerFragment fragment;
	LocalTabsPagerAdapter(ThemeManagerFragment fragment, FragmentManager manager){
		super(manager);
		this.fragment = fragment;
	}

	/**
	 * Positions match the tab titles. Because getCount is 2, the pager never asks for the default
	 * case.
	 */
	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			// FragmentPagerAdapter calls getItem only when no fragment for the position is
			// attached yet.
			return fragment.themeFragment;
		case 1:
			return fragment.wallpaperFragment;
		default:
			return null;
		}
	}

	@Override
	public int getCount() {
		return 2;
	}
	
}
