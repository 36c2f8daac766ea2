/*
 * Holds one day's forecast: a date string, high and low stored in Fahrenheit, and a weather code
 * clamped to 0..48 in the constructor. The temperature getters convert to Celsius on request,
 * rounding half up.
 */
package com.android.launcher3.weather;

// 预报天气的业务模型
public class ForecastDay {

    private int meteorologyCode;
    private String date;
    private int tempHigh;
    private int tempLow;

    /**
     * The argument order is high before low; swapping them swaps the displayed range.
     */
    public ForecastDay(String date, int tempHigh, int tempLow, int meteorologyCode) {
        this.date = date;
        this.tempHigh = tempHigh;
        this.tempLow = tempLow;
        this.meteorologyCode = clampCode(meteorologyCode);
    }

    // 约束天气类型，大于47或小于0时取48
    private int clampCode(int meteorologyCode) {
        if (meteorologyCode > 47 || meteorologyCode < 0) {
            meteorologyCode = 48;
        }
        return meteorologyCode;
    }

    public int getTempHigh(boolean isCentigrade) {
        // For example a stored 212 gives 100 and 32 gives 0 in Celsius.
        return isCentigrade ? (int)WeatherUtils.toCelsius(tempHigh, 0) : tempHigh;
    }

    public int getTempLow(boolean isCentigrade) {
        return (isCentigrade ? (int)WeatherUtils.toCelsius(tempLow, 0) : tempLow);
    }

    public int getMeteorologyCode() {
        return meteorologyCode;
    }

    public String getDate() {
        return date;
    }

    public String toString() {
        return "mDate = " + this.date + "mTempHigh = " + this.tempHigh + ";mTempLow = " + this.tempLow + ";mMeteorologyCode = " + this.meteorologyCode;
    }
}
