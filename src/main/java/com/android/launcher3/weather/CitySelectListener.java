/*
 * Handles a tap in the hot-city grid: looks up the tapped city's coordinates, saves them as the
 * weather location and, when a weather view is attached, hides the keyboard and goes back. A city
 * with no coordinates shows an error toast and nothing is saved.
 */
package com.android.launcher3.weather;

import android.view.View;
import android.widget.AdapterView;

import com.dalnovex.launcher.ui.LauncherToast;
import com.dalnovex.launcher.util.LauncherPrefs;
import com.niuplay.launcher.R;

class CitySelectListener implements AdapterView.OnItemClickListener {

    final WeatherLocationView view;

    CitySelectListener(WeatherLocationView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The index must line up with hotCities, the list the grid shows.
        String city = (String) this.view.hotCities.get(index).get("city_name");
        float[] coordinates = this.view.queryCityCoordinates(city);
        if (coordinates == null) {
            LauncherToast.getInstance().show(this.view.getContext(), R.string.get_weather_error);
            return;
        }
        // The country is the fixed string shown; coordinates[0] and [1] fill the slots that
        // LocationCallback fills with longitude and latitude.
        LauncherPrefs.setWeatherLocation("中国",
                city,
                coordinates[0], coordinates[1]);
        if (this.view.weatherView != null) {
            this.view.hideKeyboard();
            this.view.weatherView.onBack(null);
        }
    }
}
