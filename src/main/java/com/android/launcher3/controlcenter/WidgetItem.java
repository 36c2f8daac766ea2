/*
 * Holds the display data for one widget provider in WidgetListAdapter. The label comes from the
 * provider info, the icon from the adapter's icon cache by package name and icon resource, and the
 * cell span from Launcher.getWidgetSpan.
 */
package com.android.launcher3.controlcenter;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;

import com.android.launcher3.Launcher;

public class WidgetItem {
    final WidgetListAdapter adapter;
    public AppWidgetProviderInfo providerInfo;
    public String label;
    public Drawable icon;
    public int[] span;

    public WidgetItem(WidgetListAdapter adapter, AppWidgetProviderInfo providerInfo) {
        this.adapter = adapter;
        // With null providerInfo, the label, icon and span all stay null, and only the adapter is
        // set.
        if (providerInfo != null) {
            this.providerInfo = providerInfo;
            this.label = this.providerInfo.label;
            this.icon = adapter.iconCache.getIcon(this.providerInfo.provider.getPackageName(),
                    this.providerInfo.icon);
            this.span = Launcher.getWidgetSpan(adapter.context, providerInfo);
        }
    }
}
