/*
 * Holds one menu row: MenuItemAdapter shows its title and icon and stores its action as the row's
 * tag.
 */
package com.android.launcher3.controlcenter;

import android.graphics.drawable.Drawable;

public class MenuItem {
    public String title;
    public Drawable icon;
    public Runnable action;

    public MenuItem(String title, Drawable icon, Runnable action) {
        this.title = title;
        this.icon = icon;
        this.action = action;
    }
}
