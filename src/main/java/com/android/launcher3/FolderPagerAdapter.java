/*
 * Feeds a ViewPager the given views, one page each, using each view itself as its page key. The
 * views are kept elsewhere, so instantiateItem first detaches a view from any earlier parent,
 * because adding a view that still has a parent would throw.
 */
package com.android.launcher3;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the folder overlay: one Folder view per folder, in the order of the list.
 */
public class FolderPagerAdapter extends PagerAdapter {

	private final List<View> views;

	public FolderPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A folder's view is kept by its FolderIcon; it may still sit in the pager of the last open.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
