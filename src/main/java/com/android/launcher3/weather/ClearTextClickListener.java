/*
 * Clears the city search box; SearchTextWatcher then sees empty text and brings back the hot
 * cities and locate icon.
 */
package com.android.launcher3.weather;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final WeatherLocationView view;

    ClearTextClickListener(WeatherLocationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.cityInput.setText("");
    }
}
