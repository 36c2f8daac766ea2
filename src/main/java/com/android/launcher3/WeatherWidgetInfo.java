/*
 * Plain record of the weather widget's placement: its container, item type, current, minimum and
 * default spans and app widget id, with a toString that prints all of them.
 */
package com.android.launcher3;

/**
 * Where and how large the weather widget is placed on the home screen.
 */
public class WeatherWidgetInfo {
    public long container;
    public int itemType;
    public int spanX;
    public int spanY;
    public int minSpanX;
    public int minSpanY;
    public int defaultSpan;
    public int appWidgetId;

    @Override
    public String toString() {
        return "WeatherWidgetInfo(container=" + container + " itemType=" + itemType
                + " span=" + spanX + "x" + spanY + " minSpan=" + minSpanX + "x" + minSpanY
                + " defaultSpan=" + defaultSpan + " appWidgetId=" + appWidgetId + ")";
    }
}
