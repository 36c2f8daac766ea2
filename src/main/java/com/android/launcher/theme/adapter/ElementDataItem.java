/*
 * A data row of element records: items holds the entries, header points at the ElementHeaderItem
 * it falls under, and subType is 2 until setSubType changes it. getItemType always returns 2,
 * which sets it apart from headers, which return 1.
 */
package com.android.launcher.theme.adapter;

import com.android.launcher.theme.parcelable.ElemInfoParcelable;

import java.util.ArrayList;

class ElementDataItem extends ListItem {
    public ArrayList<ElemInfoParcelable> items = new ArrayList<>();
    public ElementHeaderItem header = null;
    public int subType = 2;

    public ElementDataItem() {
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

    public void setHeader(ElementHeaderItem header) {
        this.header = header;
    }

    @Override
    public String toString() {
        int i = 0;
        int n = this.items.size();
        // Builds debug text: a summary line with the subtype and count, then one line per element,
        // so two elements give the summary plus lines tagged j = 0 and j = 1.
        String result = " itemType = DATA iSubType = " + this.subType + " lst Len = " + n;
        while (i < n) {
            result = result + "\n j = " + i + " " + this.items.get(i).toString();
            i++;
        }
        return result;
    }
}
