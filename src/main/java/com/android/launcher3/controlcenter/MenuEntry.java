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
    public MenuEntry(MenuLayout menuLayout, int iconId, String label2, View.OnClickListener clickListener2) {
        layout = menuLayout;
        type = iconId;
        label = label2;
        clickListener = clickListener2;
    }
}
