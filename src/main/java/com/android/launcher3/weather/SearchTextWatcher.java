/*
 * Drives the city search screen from the text box. After each edit, non-empty text hides the
 * locate icon and hot-city grid, refills matchingCities and shows either the result list or the
 * no-match text, while empty text restores the initial layout.
 */
package com.android.launcher3.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final WeatherLocationView view;

    SearchTextWatcher(WeatherLocationView view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String city = view.cityInput.getText().toString();
        String trimmedCity = city.toString();
        if (!city.equals(trimmedCity)) {
            view.cityInput.setText(trimmedCity);
            view.cityInput.setSelection(trimmedCity.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Visibility is decided on the value from stripPunctuation, not the raw text, so input it
        // reduces to nothing counts as empty.
        String city = WeatherLocationView.stripPunctuation(editable.toString());
        if (city != null && city.length() != 0) {
            view.clearInputIcon.setVisibility(View.VISIBLE);
            view.locationIcon.setVisibility(View.GONE);
            view.hotCityGrid.setVisibility(View.GONE);

            // matchingCities is refilled in place before its size is checked;
            // LocationItemClickListener indexes this same list.
            view.queryMatchingCities(city, view.matchingCities);

            if (view.matchingCities.size() == 0) {
                view.matchingCityList.setVisibility(View.GONE);
                view.noMatchingText.setVisibility(View.VISIBLE);
            } else {
                view.matchingCityList.setVisibility(View.VISIBLE);
                view.noMatchingText.setVisibility(View.GONE);
            }

            view.matchingCityAdapter.notifyDataSetChanged();
            return;
        }

        view.clearInputIcon.setVisibility(View.GONE);
        view.locationIcon.setVisibility(View.VISIBLE);
        view.hotCityGrid.setVisibility(View.VISIBLE);

        // Both result views are hidden so neither lingers over the grid.
        view.matchingCityList.setVisibility(View.GONE);
        view.noMatchingText.setVisibility(View.GONE);
    }
}
