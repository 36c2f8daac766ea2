/*
 * Forwards a click on the logo to the WeatherDetailsView itself through performClick, so that the
 * view's own click handling deals with it.
 */
package com.android.launcher3.weather;

import android.view.View;

/**
 * A tap on the details page's logo counts as a tap on the page, which closes the panel.
 */
class LogoClickListener implements View.OnClickListener {

    final WeatherDetailsView view;

    LogoClickListener(WeatherDetailsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.performClick();
    }
}
