/*
 * Switches the unit shown by the details view's unit button, marks a refresh as pending, and then
 * redraws the view through refresh.
 */
package com.android.launcher3.weather;

import android.view.View;

class UnitClickListener implements View.OnClickListener {

    final WeatherDetailsView view;

    UnitClickListener(WeatherDetailsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.unitButton.toggleUnit();
        // Set before refresh so that call sees the pending flag.
        view.refreshPending = true;
        view.refresh();
    }
}
