/*
 * Base of the theme list rows: BannerItem returns 0, ThemeHeaderItem 1 and ThemeDataItem 2 from
 * getItemType.
 */
package com.android.launcher.theme.adapter;

abstract class ListEntry {
    public abstract int getItemType();

    ListEntry() {
    }
}
