package com.android.launcher3.db;

import a.a.a.g;

/**
 * Properties of entity Favorites.
*/
public class FavoritesDao$Properties {
    /**
     * Leading numbers must match the FAVORITES column positions used by createTable, bindValues
     * and readEntity. Only Id passes true.
     */
    public final static g Id = new g(0, Long.class, "id", true, "_id");
    public final static g Title = new g(1, String.class, "title", false, "TITLE");
    public final static g Intent = new g(2, String.class, "intent", false, "INTENT");
    public final static g Container = new g(3, Integer.class, "container", false, "CONTAINER");
    public final static g Screen = new g(4, Integer.class, "screen", false, "SCREEN");
    public final static g CellX = new g(5, Integer.class, "cellX", false, "CELL_X");
    public final static g CellY = new g(6, Integer.class, "cellY", false, "CELL_Y");
    public final static g SpanX = new g(7, Integer.class, "spanX", false, "SPAN_X");
    public final static g SpanY = new g(8, Integer.class, "spanY", false, "SPAN_Y");
    public final static g ItemType = new g(9, Integer.class, "itemType", false, "ITEM_TYPE");
    /**
     * AppWidgetId, LastAccessTime and RunTimes use int.class, matching their NOT NULL columns and
     * primitive fields. The other entries use wrapper types and may be null.
     */
    public final static g AppWidgetId = new g(10, int.class, "appWidgetId", false, "APP_WIDGET_ID");
    public final static g IconType = new g(11, Integer.class, "iconType", false, "ICON_TYPE");
    public final static g IconPackage = new g(12, String.class, "iconPackage", false, "ICON_PACKAGE");
    public final static g IconResource = new g(13, String.class, "iconResource", false, "ICON_RESOURCE");
    public final static g Icon = new g(14, byte[].class, "icon", false, "ICON");
    public final static g LastAccessTime = new g(15, int.class, "lastAccessTime", false, "LAST_ACCESS_TIME");
    public final static g RunTimes = new g(16, int.class, "runTimes", false, "RUN_TIMES");
}
