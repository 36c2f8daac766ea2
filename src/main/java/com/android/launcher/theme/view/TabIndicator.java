/*
 * Builds a row of equally wide text tabs, one per title, kept in step with a ViewPager. Acting as
 * the pager's page change listener, it marks the tab of the selected page and forwards all three
 * callbacks to an optional outer listener. Tapping a tab moves the pager and tells the outer
 * listener. After tabs are rebuilt, the next draw reports the pager's current item to the outer
 * listener. That report needs setViewPager to have been called whenever an outer listener is set.
 */
package com.android.launcher.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.niuplay.launcher.R;

import java.util.ArrayList;

public class TabIndicator extends LinearLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private static final String logTag = TabIndicator.class.getName();
	OnPageChangeListener pageListener = null;
	private ArrayList<TextView> tabViews;
	private ArrayList<String> titles;
	/**
	 * Set by buildTabs and consumed by the next onDraw.
	 */
	public boolean pendingSelect = false;

	private ViewPager viewPager;
	private LayoutParams tabParams;

	public TabIndicator(Context context) {
		this(context, null);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// LinearLayout skips onDraw by default without a background; the pending selection is only
		// reported if onDraw runs.
		setWillNotDraw(false);
		// A width of 0 with weight 1 splits the row evenly between the tabs.
		tabParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
	}
	public void setOnPageChangeListerner(OnPageChangeListener listener){
		pageListener = listener;
	}

	public void setTitle(ArrayList<String> list) {
		titles = list;
		buildTabs();
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
	}

	private void buildTabs() {
		tabViews = new ArrayList<TextView>();
		// The tabs of an earlier setTitle go, so only the new ones are shown.
		removeAllViews();
		// With null or empty titles, tabViews stays empty and onPageSelected selects nothing.
		if (titles == null || titles.size() <= 0) {
			return;
		}
		for (int i = 0; i < titles.size(); i++) {
			tabViews.add(createTab(titles.get(i), i));
		}
		for (int i = 0; i < tabViews.size(); i++) {
			addView(tabViews.get(i), tabParams);
		}
		// Only tab 0 is marked here, whatever page the pager currently shows.
		tabViews.get(0).setSelected(true);//设置默认选中的
		pendingSelect = true;
		
	}

	private TextView createTab(String title, int id) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setTextAppearance(getContext(), R.style.TitleTextView);
		// Every tab reports clicks to this indicator, which maps the view back to its index.
		tab.setOnClickListener(this);
		return tab;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pendingSelect) {
			pendingSelect = false;
			if (pageListener != null) {
				Log.d(logTag, "onDraw onPageSelected index =" + viewPager.getCurrentItem());
				// Calls the outer listener directly, so tab selection states are not changed by
				// this report.
				pageListener.onPageSelected(viewPager.getCurrentItem());
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(pageListener != null){
			pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(pageListener != null){
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Exactly the tab at position ends up selected.
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setSelected(i == position);
		}
		if (pageListener != null) {
			Log.d(logTag, "onPageSelected position =" + position);
			pageListener.onPageSelected(position);
		}
	}

	@Override
	public void onClick(View v) {
		if (tabViews.contains(v)) {
			// Tapping the tab of the page already shown does nothing. Assumes the pager's current
			// item is a valid tab index.
			if (viewPager != null && !tabViews.get(viewPager.getCurrentItem()).equals(v)) {
				viewPager.setCurrentItem(tabViews.indexOf(v));
				if (pageListener != null) {
					Log.d(logTag, "onPageSelected onClick index =" + tabViews.indexOf(v));
					// The outer listener is told here directly, in addition to any callbacks the
					// pager itself issues.
					pageListener.onPageSelected(tabViews.indexOf(v));
				}
			}
		}
	}

}
