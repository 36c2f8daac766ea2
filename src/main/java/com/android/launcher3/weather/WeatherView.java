/*
 * Weather panel whose pager content setData rebuilds from a WeatherState. The details and location
 * views are inflated once in onFinishInflate and reused, while the pages list, indicator markers
 * and adapter are refreshed together. Page changes move the active marker and send a screen name
 * to analytics. Any click or back press goes through onBack, which tells the WeatherState callback
 * whether a refresh is pending and then fades the panel out.
 */
package com.android.launcher3.weather;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.DragLayer;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.OnBackListener;
import com.android.launcher3.PageIndicator;
import com.android.launcher3.IndicatorMarker;
import com.niuplay.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen weather panel shown over the launcher. Valid weather data shows the details page,
 * then the location page; otherwise only the location page is shown. Any click or a back press
 * closes it.
 */
public class WeatherView extends LinearLayout implements OnPageChangeListener,
        View.OnClickListener, OnBackListener

{

    // when false, back presses are not handled by this view.
    public  boolean enabled = true;
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private TextView locationText;


    /**
     * Created once in onFinishInflate and reused; setData only chooses which of these two views go
     * into pages.
     */
    private WeatherDetailsView detailsView;
    private List<View> pages;
    private WeatherLocationView locationView;
    private WeatherPagerAdapter adapter;
    private Launcher launcher;
    /**
     * Last WeatherState given to setData; stays null until then, which onBack checks before using
     * its callback.
     */
    private WeatherState pageData;

    public WeatherView(Context context) {
        super(context);
        bindLauncher(context);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindLauncher(context);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindLauncher(context);
    }

    private void bindLauncher(Context context) {
        // The context must be the Launcher activity; any other context makes this cast throw
        // ClassCastException at construction.
        launcher = (Launcher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        pageIndicator.removeAllMarkers(true);
        ArrayList<IndicatorMarker> pageMarkers = new ArrayList<IndicatorMarker>();
        pageMarkers.add(new IndicatorMarker(R.drawable.weather_view_wallker_light,
                R.drawable.weather_view_wallker_default));
        pageMarkers.add(new IndicatorMarker(R.drawable.weather_view_wallker_light,
                R.drawable.weather_view_wallker_default));

        pageIndicator.addMarkers(pageMarkers, true, false);
        pageIndicator.setContentDescription("");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        // With at most two pages, a limit of 2 keeps both attached, so the location page is not
        // destroyed while the details page is shown.
        viewPager.setOffscreenPageLimit(2);

        // inflate the detail view and locations view on signle instance.
        launcher.getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(launcher);
        detailsView = (WeatherDetailsView) inflater.inflate(R.layout.weather_details_layout, null);
        detailsView.setOnClickListener(this);
        locationView = (WeatherLocationView) inflater.inflate(R.layout.weather_location_layout,
                null);
        locationView.setWeatherView(this);
        locationView.setOnClickListener(this);

        // create adapter
        pages = new ArrayList<View>();
        adapter = new WeatherPagerAdapter(this, pages);
        viewPager.setAdapter(adapter);

        locationText = (TextView) findViewById(R.id.current_location_text);

        setOnClickListener(this);
    }

    /**
     * Requires onFinishInflate to have run and data to be a WeatherState with non-null data and
     * location fields; any other type throws ClassCastException. Always returns true.
     */
    public boolean setData(Object data) {
        pageData = (WeatherState) data;

        // Markers are rebuilt along with pages so the indicator count matches the page count, e.g.
        // two markers for valid data and one otherwise.
        pageIndicator.removeAllMarkers(true);
        ArrayList<IndicatorMarker> pageMarkers = new ArrayList<IndicatorMarker>();

        // add views to list
        pages.clear();

        // if weater data is available, show details, forcast view
        if (pageData.data.valid) {
            pages.add(detailsView);
            pages.add(locationView);
            pageMarkers.add(new IndicatorMarker(R.drawable.weather_view_wallker_light,
                    R.drawable.weather_view_wallker_default));
            pageMarkers.add(new IndicatorMarker(R.drawable.weather_view_wallker_light,
                    R.drawable.weather_view_wallker_default));
        } else {
            // if weather data is not availabe, show location view
            pages.add(locationView);
            pageMarkers.add(new IndicatorMarker(R.drawable.weather_view_wallker_light,
                    R.drawable.weather_view_wallker_default));

        }

        pageIndicator.addMarkers(pageMarkers, true, false);
        // set views and perform adapter.
        adapter.setPages(pages);
        // Needed after pages changed size; ViewPager throws IllegalStateException if the adapter
        // count changes without this notification.
        adapter.notifyDataSetChanged();

        // show launch mode page
        if (pageData.data.valid) {
            // mode is used as a page index: 0 opens details and 1 opens location; ViewPager clamps
            // other values to the valid range, and no screen name is sent for them.
            viewPager.setCurrentItem(pageData.mode);
            detailsView.setWeatherData(pageData.data);

            if (pageData.mode == 0) {
            	GAHelper
				.getInstance(LauncherApplication.getInstance())
				.sendScreen(LauncherApplication.getInstance().getResources().getString(R.string.com_android_launcher3_WeatherWidgetWeatherDetailsView));
            } else if (pageData.mode == 1) {
            	GAHelper
				.getInstance(LauncherApplication.getInstance())
				.sendScreen(LauncherApplication.getInstance().getResources().getString(R.string.com_android_launcher3_WeatherWidgetWeatherLocationView));
            }
        } else {
            Log.e("onPageSelected", "WeatherView Location ");
            GAHelper
			.getInstance(LauncherApplication.getInstance())
			.sendScreen(LauncherApplication.getInstance().getResources().getString(R.string.com_android_launcher3_WeatherWidgetWeatherLocationView));
        }

        locationText.setText(pageData.location.city);


        return true;
    }

    /**
     * Runs on every scroll state change, so the keyboard hides as soon as the user starts dragging
     * a page.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // hide keyboard if locations tab has input, when user moves the page.
        locationView.hideKeyboard();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
    	if (pageIndicator != null) {
    		pageIndicator.setActiveMarker(viewPager.getCurrentItem());
		}

        // Screen names follow page position: index 0 reports the details screen, index 1 the
        // location screen.
        if (index == 0) {
        	GAHelper
			.getInstance(LauncherApplication.getInstance())
			.sendScreen(LauncherApplication.getInstance().getResources().getString(R.string.com_android_launcher3_WeatherWidgetWeatherDetailsView));
        } else if (index == 1) {
        	GAHelper
			.getInstance(LauncherApplication.getInstance())
			.sendScreen(LauncherApplication.getInstance().getResources().getString(R.string.com_android_launcher3_WeatherWidgetWeatherLocationView));
        	
        }
    }

    public void fadeIn() {
        // Does nothing unless the panel sits directly in the DragLayer, as
        // WeatherWidget.showWeatherPage adds it.
        if (!(getParent() instanceof DragLayer))
            return;

        Animation animation = AnimationUtils.loadAnimation(launcher, R.anim.fade_in_fast);
        animation.setFillAfter(true);
        this.startAnimation(animation);
    }

    public void fadeOut(Runnable endTask) {
        if (!(getParent() instanceof DragLayer))
            return;

        Animation animation = AnimationUtils.loadAnimation(launcher, R.anim.fade_out_fast);
        animation.setFillAfter(true);
        animation.setAnimationListener(new FadeOutListener(this, endTask));
        this.startAnimation(animation);
    }

    /**
     * Registered on this view and on both page views, so a tap on the background or on either page
     * closes the panel.
     */
    @Override
    public void onClick(View v) {
        // quit weather view by click any area on view
        onBack(null);
    }

    @Override
    public boolean onBack(Object data) {
        // With enabled false, the back press is left to other handlers and nothing is reset.
        if (!enabled)
            return false;

        // Location input is cleared first so the reused location view starts empty the next time
        // setData shows it.
        locationView.clearInput();

        if (pageData != null && pageData.callback != null) {
            // true asks the callback to rebind its weather info; WeatherWidget.onWeatherRefresh
            // does so only when the saved location is unchanged, and always re-enables dragging.
            if (detailsView != null && detailsView.refreshPending) {
                pageData.callback.onWeatherRefresh(true);
            } else {
                pageData.callback.onWeatherRefresh(false);
            }
        }

        // Returns true even when fadeOut skips the animation because the parent is not a
        // DragLayer.
        fadeOut(null);

        return true;
    }

}
