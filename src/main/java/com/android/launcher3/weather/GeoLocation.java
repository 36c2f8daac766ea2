/*
 * Plain holder for a place name and coordinates; strings start empty and coordinates at zero
 * instead of null.
 */
package com.android.launcher3.weather;

// 地理位置的业务模型
public class GeoLocation {
    // 城市
    public String city = "";
    // 国家
    public String country = "";
    // 经纬度
    public float longitude = 0.0f;
    public float latitude = 0.0f;

}
