/*
 * Holds the current conditions: a temperature stored in Fahrenheit and converted on read, a
 * weather code kept within 0..48, and date and description strings passed through unchanged.
 */
package com.android.launcher3.weather;

// 当前天气的业务模型
public class CurrentWeather {
    // 当前温度
    private int temp;
    // 当前天气类型
    private int code;
    // 当前日期
    private String date;
    // 天气描述
    private String text;

    public void setTemp(int temp) {
        this.temp = temp;
    }

    /**
     * 获取当前温度
     * @param isCentigrade true：摄氏度 false：华氏度
     */
    public int getTemp(boolean isCentigrade) {
        // The stored value is taken as Fahrenheit; for example 75 becomes 23.89 and rounds to 24.
        return isCentigrade ? (int)WeatherUtils.toCelsius(temp, 0) : temp;
    }

    // 约束天气类型
    private int clampCode(int code) {
        // Codes above 47 and negative codes all become 48.
        if (code > 47 || code < 0) {
            code = 48;
        }
        return code;
    }

    // 设置天气类型
    public void setCode(int code) {
        // Clamping here keeps getCode within 0..48; the field starts at 0 before any set.
        this.code = clampCode(code);
    }

    public int getCode() {
        return code;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Copies field by field into this object, so a holder keeps its own instance instead of
     * sharing the other's.
     */
    public void copyFrom(CurrentWeather weather) {
        temp = weather.temp;
        code = weather.code;
        date = weather.date;
        text = weather.text;
    }

    public String toString() {
        return "mTemp = " + this.temp + ";mCode = " + this.code + ";mDate = " + this.date + ";mText = " + this.text;
    }
}
