/*
 * Arguments for one WeatherFetchTask run: coordinates, and whether a failure shows a toast, which
 * starts false.
 */
package com.android.launcher3.weather;

// 天气请求参数
class WeatherQuery {

    final WeatherWidget widget;

    // 经纬度
    float longitude;
    float latitude;

    boolean showError;

    WeatherQuery(WeatherWidget widget) {
        this.widget = widget;
        // 不显示错误
        this.showError = false;
    }
}
