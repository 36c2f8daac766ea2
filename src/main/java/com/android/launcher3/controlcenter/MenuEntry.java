package com.android.launcher3.controlcenter;

import android.view.View;

/**
 * One menu button: the icon id, the label and the click listener to attach.
 */
class MenuEntry {
    final MenuLayout layout;
    int iconId = 0;
    String label = null;
    View.OnClickListener clickListener;
    public MenuEntry(MenuLayout menuLayout, int iconId, String label, View.OnClickListener clickListener) {
        layout = menuLayout;
        this.iconId = iconId;
        this.label = label;
        this.clickListener = clickListener;
    }
}
