/*
 * Handles a tap in the search-result list: hides the keyboard, saves the tapped city's coordinates
 * as the weather location, and queues message 10003 so LocationHandler ends positioning and goes
 * back 300 ms later. Missing coordinates show an error toast and queue nothing.
 */
package com.android.launcher3.weather;

import android.view.View;
import android.widget.AdapterView;

import com.dalnovex.launcher.ui.LauncherToast;
import com.dalnovex.launcher.util.LauncherPrefs;
import com.niuplay.launcher.R;

class LocationItemClickListener implements AdapterView.OnItemClickListener {

    final WeatherLocationView view;

    LocationItemClickListener(WeatherLocationView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        this.view.hideKeyboard();
        // The index must match matchingCities, the list SearchTextWatcher refills on each edit.
        String city = (String) this.view.matchingCities.get(index)
                .get("city_name");
        float[] coordinates = this.view.queryCityCoordinates(city);
        if (coordinates == null) {
            LauncherToast.getInstance().show(this.view.getContext(), R.string.get_weather_error);
            return;
        }
        // Same slots as CitySelectListener: the fixed country, then coordinates[0] and [1].
        LauncherPrefs.setWeatherLocation("中国",
                city,
                coordinates[0], coordinates[1]);

        this.view.uiHandler.sendEmptyMessageDelayed(
                10003, 300L);
    }
}
