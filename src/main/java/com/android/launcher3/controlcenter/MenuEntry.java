package com.android.launcher3.controlcenter;

import android.view.View;

/**
 * One menu button: type holds the icon id, plus the label and the click listener to attach.
 */
class MenuEntry {
    final MenuLayout layout;
    int type = 0;
    String label = null;
    View.OnClickListener clickListener;
    public MenuEntry(MenuLayout menuLayout, int iconId, String label, View.OnClickListener clickListener) {
        layout = menuLayout;
        type = iconId;
        this.label = label;
        this.clickListener = clickListener;
    }
}
