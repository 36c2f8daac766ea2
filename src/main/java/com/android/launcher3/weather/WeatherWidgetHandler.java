/*
 * Handles the widget's location timeout message: a time-out toast appears only if the widget is
 * still locating, and the saved location is shown in either case.
 */
package com.android.launcher3.weather;

import android.os.Handler;
import android.os.Message;

import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.LauncherToast;

class WeatherWidgetHandler extends Handler {

    final WeatherWidget widget;

    WeatherWidgetHandler(WeatherWidget widget) {
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10002:
                if (widget.locating) {
                    LauncherToast.getInstance().show(widget.getContext(), R.string.laction_time_out);
                }
                widget.showSavedLocation();
                break;
        }
        super.handleMessage(msg);
    }
}
