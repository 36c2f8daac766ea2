/*
 * Stand-in for the AMap location SDK's location result (com.amap.api.location.AMapLocation), which
 * no Maven Central package serves. Written from the weather package's calls only: a()/d()/e() give
 * the country, city and province, b().a() the error code (0 = success), and the coordinates come
 * from android.location.Location.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The error record that b() returns; a() is its code, 0 for success. */
    public static class ErrorInfo {
        private final int code;

        public ErrorInfo(int code) {
            this.code = code;
        }

        public int a() {
            return code;
        }
    }

    private final String country;
    private final String province;
    private final String city;
    private final ErrorInfo error;

    /** A successful result: the fix's coordinates with the place names found for them. */
    public AMapLocation(Location fix, String country, String province, String city) {
        super(fix);
        this.country = country;
        this.province = province;
        this.city = city;
        this.error = new ErrorInfo(0);
    }

    /** A failed result: no place names and a non-zero error code. */
    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.country = null;
        this.province = null;
        this.city = null;
        this.error = new ErrorInfo(errorCode);
    }

    /** The country. */
    public String a() {
        return country;
    }

    /** The error record; b().a() is 0 on success. */
    public ErrorInfo b() {
        return error;
    }

    /** The city. */
    public String d() {
        return city;
    }

    /** The province, used when the city is empty. */
    public String e() {
        return province;
    }
}
