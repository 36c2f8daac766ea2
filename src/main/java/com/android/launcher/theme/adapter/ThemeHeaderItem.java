/*
 * A section header for the theme list that stores its group id, title, subtitle, description and
 * color, takes a running id from a static counter and reports item type 1.
 */
package com.android.launcher.theme.adapter;

import android.graphics.Color;

class ThemeHeaderItem extends ListEntry {
    public static int nextId = 1;
    public int color;
    public String description;
    /** The group of the header, which sections are matched by. */
    public int groupId;
    public int itemId = -1;
    public String subtitle;
    public String title;

    public ThemeHeaderItem(int groupId) {
        this.groupId = groupId;
        // The counter is static and shared by every ThemeHeaderItem, so the first one gets id 1
        // and the second id 2, whatever their groupId.
        int i = nextId;
        nextId = i + 1;
        this.itemId = i;
        // #66000000 is black at alpha 0x66, about 40% opaque.
        this.color = Color.parseColor("#66000000");
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String toString() {
        return " itemType = HEADER sTitle = " + this.title;
    }
}
