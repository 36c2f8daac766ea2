package com.android.launcher3.db;

import a.a.a.g;

/**
 * Properties of entity Screens.
*/
public class ScreensDao$Properties {
    /**
     * Leading numbers track the SCREENS column order. Only Id passes true.
     */
    public final static g Id = new g(0, Long.class, "id", true, "_id");
    public final static g Name = new g(1, String.class, "name", false, "NAME");
    public final static g Sequence = new g(2, Integer.class, "sequence", false, "SEQUENCE");
    public final static g Flag = new g(3, Integer.class, "flag", false, "FLAG");
    public final static g SearchView = new g(4, Integer.class, "searchView", false, "SEARCH_VIEW");
}
