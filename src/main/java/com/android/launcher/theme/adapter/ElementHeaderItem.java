/*
 * A section header for element rows that holds a title, subtitle, description and color; each
 * instance takes a running id and reports item type 1.
 */
package com.android.launcher.theme.adapter;

import android.graphics.Color;

class ElementHeaderItem extends ListItem {
    public static int nextId = 1;
    public int color;
    public String description;
    public int itemId = -1;
    public String subtitle;
    public String title;

    public ElementHeaderItem(int groupId) {
        // The static counter is shared by all instances: the first header built gets id 1, the
        // next 2, and so on, apart from ThemeHeaderItem's own counter.
        int i = nextId;
        nextId = i + 1;
        this.itemId = i;
        // #66000000 is black with alpha 0x66, about 40% opaque, and serves as the default header
        // color.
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
