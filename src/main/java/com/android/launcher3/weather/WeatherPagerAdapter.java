/*
 * Serves a list of prepared views as ViewPager pages. Each page view is its own key:
 * instantiateItem adds it to the container and returns it, isViewFromObject compares by identity,
 * and destroyItem removes it.
 */
package com.android.launcher3.weather;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WeatherPagerAdapter extends PagerAdapter {

    final WeatherView view;

    private List<View> pages = new ArrayList();

    public WeatherPagerAdapter(WeatherView view, List<View> pages) {
        this.view = view;
        this.pages.clear();
        this.pages.addAll(pages);
    }

    /**
     * Replaces the list without notifying; the pager sees the change only after
     * notifyDataSetChanged.
     */
    public void setPages(List<View> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be detached before it is added here
        // again.
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
