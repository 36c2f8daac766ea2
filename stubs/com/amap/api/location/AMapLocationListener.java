/*
 * Stand-in for the AMap location SDK's listener (com.amap.api.location.AMapLocationListener), which
 * no Maven Central package serves. Written from its implementers in the weather package: a
 * LocationListener that also takes the SDK's result through onLocationChanged(AMapLocation).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
