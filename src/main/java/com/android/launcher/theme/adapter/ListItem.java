/*
 * Base of the element rows: ElementHeaderItem returns 1 and ElementDataItem returns 2 from
 * getItemType.
 */
package com.android.launcher.theme.adapter;

abstract class ListItem {
    public abstract int getItemType();

    ListItem() {
    }
}
