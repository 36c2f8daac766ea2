/*
 * Supplies the text of crash reports from the analytics exception reporter: the library's
 * description, a dash, then the throwable's message, so a null message gives "...-null".
 */
package com.android.launcher.statistics;

import android.content.Context;

import com.google.analytics.tracking.android.ExceptionParser;

public class StatisticsExceptionParser implements ExceptionParser {

    Context context;

    public StatisticsExceptionParser(Context context) {
        this.context = context;
    }

    @Override
    public String getDescription(String description, Throwable throwable) {
        return description + "-" + throwable.getMessage();
    }
}
