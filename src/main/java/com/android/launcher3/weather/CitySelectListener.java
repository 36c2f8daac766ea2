package com.android.launcher3.weather;

import android.view.View;
import android.widget.AdapterView;

import com.dalnovex.launcher.util.LauncherPrefs;

import java.util.HashMap;

class CitySelectListener implements AdapterView.OnItemClickListener {

    final WeatherLocationView view;

    CitySelectListener(WeatherLocationView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Each hot-city entry is a map holding the name under "city_name".
        String city = (String) ((HashMap) this.view.hotCities.get(index)).get("city_name");
        LauncherPrefs.setWeatherLocation("中国",
                city,
                113.6F, 22.3F);
        // Without weatherView only the preference is saved and the screen stays open.
        if (this.view.weatherView != null) {
            this.view.hideKeyboard();
            this.view.weatherView.onBackPressed(null);
        }
    }
}
