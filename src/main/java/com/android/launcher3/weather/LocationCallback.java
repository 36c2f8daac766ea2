/*
 * Receives the result of the request started by LocateClickListener. It first cancels the pending
 * timeout, then either reports failure and ends positioning, or saves the country, city and
 * coordinates and hands the recorded start time to the view. Only the AMapLocation callback acts;
 * the four plain Location callbacks are empty.
 */
package com.android.launcher3.weather;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.LauncherToast;
import com.dalnovex.launcher.util.LauncherPrefs;

class LocationCallback implements AMapLocationListener {

    final LocateClickListener listener;

    LocationCallback(LocateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Cancelling first stops the 10002 timeout from also showing a time-out toast after this
        // result arrives.
        this.listener.view.uiHandler.removeMessages(
                10002);

        // 定位结果返回失败的处理
        if (amapLocation == null || amapLocation.b().a() != 0) {
            // A null location or a nonzero value from b().a() counts as failure.
            LauncherToast.getInstance().show(this.listener.view.getContext(),
                    R.string.laction_fail);
            Log.e("AmapErr", "Location ERR:" + (amapLocation == null ? "null" : amapLocation.b().a()));
            this.listener.view.finishPositioning();
            return;
        }

        // When d() gives null or an empty string, e() is used as the city instead.
        String city = amapLocation.d();
        if (city == null || city.equals("")) {
            city = amapLocation.e();
        }
        saveLocation(amapLocation.a(), city,
                (float) amapLocation.getLongitude(),
                (float) amapLocation.getLatitude());
    }

    /**
     * A null city or country is treated like a failed fix; otherwise the location is written to
     * preferences first and only then does the view get the start time to post its result.
     */
    public void saveLocation(String country, String city, float lon, float lat) {
        if (city == null || country == null) {
            LauncherToast.getInstance().show(listener.view.getContext(), R.string.laction_fail);
            listener.view.finishPositioning();
        } else {
            LauncherPrefs.setWeatherLocation(country, city, lon, lat);
            listener.view.postResultWithMinimumDelay(listener.view.lastQueryTime);
        }
    }
}
