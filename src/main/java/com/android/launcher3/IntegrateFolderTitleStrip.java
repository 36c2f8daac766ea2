/*
 * Builds one tab per FolderInfo in a centred horizontal row and keeps it in step with a
 * FolderViewPager. When the page changes, that page's tab is made bold and opaque and scrolled to
 * the middle, and only that folder's opened flag is set. setFolderInfoList must be followed by
 * setViewPager before a tab is tapped, since the tabs' listeners use the pager. close ends the
 * open folder's edit and resets every flag before hiding the overlay.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of folder titles over the pages of the folder overlay, one a folder; the title of the
 * page shown stands out, and a tap on a title turns to its page. The folder of the page shown is
 * the open one; closing ends its title edit and closes the overlay.
 */
public class IntegrateFolderTitleStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabs;
	private List<FolderInfo> folderInfos = new ArrayList<FolderInfo>();
	private FolderViewPager viewPager;
	private DragController dragController;
	private DragLayer dragLayer;

	public IntegrateFolderTitleStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabs = new LinearLayout(context);
		tabs.setGravity(Gravity.CENTER);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setFolderInfoList(List<FolderInfo> list) {
		folderInfos = list;
		tabs.removeAllViews();
		// This is 12 dp as pixels, for example 36 pixels at density 3.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < list.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setTextColor(Color.WHITE);
			tab.setSingleLine(true);
			tab.setPadding(padding, padding, padding, padding);
			// A copy is fixed per tab, since the listener needs the index the loop had when the
			// listener was made.
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page, true);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		refreshTitles();
	}

	public void setViewPager(FolderViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		showCurrent(pager.getCurrentItem());
	}

	/** Shows the folders' titles as they are now. */
	public void refreshTitles() {
		// The loop stops at the shorter of tabs and folders, so a list changed without
		// setFolderInfoList cannot index past either one.
		for (int i = 0; i < tabs.getChildCount() && i < folderInfos.size(); i++) {
			((TextView) tabs.getChildAt(i)).setText(folderInfos.get(i).title);
		}
	}

	private void showCurrent(int page) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setAlpha(i == page ? 1f : 0.5f);
			tab.setTypeface(null, i == page ? Typeface.BOLD : Typeface.NORMAL);
		}
		if (page < tabs.getChildCount()) {
			View tab = tabs.getChildAt(page);
			// Centres the tab: a 100-pixel tab at left 500 in a 400-pixel strip scrolls to 500 -
			// 150 = 350.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	public boolean isFolderOpen() {
		for (FolderInfo info : folderInfos) {
			if (info.opened) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ends the open folder's title edit, turns the workspace to its page and closes the overlay,
	 * shrinking it away when animate is true, at once otherwise.
	 */
	public void close(boolean animate) {
		// The strip must sit directly in a FolderRootLayout, or this cast fails.
		FolderRootLayout root = (FolderRootLayout) getParent();
		Folder folder = root.getOpenFolderView();
		if (folder != null) {
			folder.handleBack(true);
			root.restoreFolderPage(folder);
		}
		// Every flag is cleared, so isFolderOpen reports false from here even while the closing
		// animation still runs.
		for (FolderInfo info : folderInfos) {
			info.opened = false;
		}
		if (animate) {
			root.closeFolder();
		} else {
			// Without animation, the end steps of both closing listeners run at once, with no
			// animation object.
			new FolderScaleListener(root, false).onAnimationEnd(null);
			new CloseFolderListener(root).onAnimationEnd(null);
		}
	}

	public void setDragController(DragController controller) {
		dragController = controller;
	}

	public void setDragLayer(DragLayer layer) {
		dragLayer = layer;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/** The folder of the page shown becomes the open one. */
	@Override
	public void onPageSelected(int position) {
		// With four folders, position 2 leaves only the third one opened.
		for (int i = 0; i < folderInfos.size(); i++) {
			folderInfos.get(i).opened = i == position;
		}
		showCurrent(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
