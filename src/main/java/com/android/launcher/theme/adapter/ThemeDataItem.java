/*
 * A data row of the theme list: items holds the element records, header links the ThemeHeaderItem
 * of its section, and subType is 3 until setSubType changes it. getItemType always returns 2, so
 * it counts as a data row rather than a header (1) or the banner (0).
 */
package com.android.launcher.theme.adapter;

import com.android.launcher.theme.parcelable.ElemInfoParcelable;

import java.util.ArrayList;

class ThemeDataItem extends ListEntry {
    public ArrayList<ElemInfoParcelable> items = new ArrayList<>();
    public ThemeHeaderItem header = null;
    public int subType = 3;

    public ThemeDataItem() {
    }

    @Override
    public int getItemType() {
        return 2;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return this.subType;
    }

    public void setHeader(ThemeHeaderItem header) {
        this.header = header;
    }

    @Override
    public String toString() {
        int i = 0;
        int n = this.items.size();
        // Builds debug text by concatenation: the subtype and list length first, then each element
        // on its own line. For example, one element gives the summary plus a line tagged j = 0.
        String result = " itemType = DATA iSubType = " + this.subType + " lst Len = " + n;
        while (i < n) {
            result = result + "\n j = " + i + " " + this.items.get(i).toString();
            i++;
        }
        return result;
    }
}
