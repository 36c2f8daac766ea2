/*
 * Receives the hot-cities request result for a WeatherLocationView. On success it copies the
 * returned names into the view's hotCityNames, and on every outcome it sends message 10001 to the
 * view's uiHandler, which handles it on that handler's thread.
 */
package com.android.launcher3.weather;

import com.android.launcher.proto.ForecastItem;
import com.android.launcher.proto.ForecastResponse;
import com.android.launcher.net.request.HotCitiesListener;

class HotCitiesLoadListener implements HotCitiesListener {

    final WeatherLocationView view;

    HotCitiesLoadListener(WeatherLocationView view) {
        this.view = view;
    }

    @Override
    public void onError(int code, String errMsg) {
        // Every outcome sends 10001, so the grid is filled even after an error.
        view.uiHandler.sendEmptyMessage(10001);
    }

    @Override
    public void onSuccess(ForecastResponse forecastResponse) {
        ForecastItem[] items = forecastResponse.items;
        // Names beyond the hot-city array are dropped.
        int length = Math.min(items.length, view.hotCityNames.length);
        // Slots past the response's length keep their earlier names: with 3 items and 8 slots,
        // only slots 0 to 2 are rewritten.
        for (int i = 0; i < length; i++) {
            ForecastItem forecastItem = items[i];
            // Names are stored in hotCityNames by their position in the response.
            view.hotCityNames[i] = forecastItem.name;
        }
        // Sent after all names are stored so the grid reads the full set.
        view.uiHandler.sendEmptyMessage(10001);
    }

    @Override
    public void onFailure(int code, String extraInfo) {
        view.uiHandler.sendEmptyMessage(10001);
    }
}
