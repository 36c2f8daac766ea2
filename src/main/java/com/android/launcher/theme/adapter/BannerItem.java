package com.android.launcher.theme.adapter;

import com.android.launcher.theme.parcelable.ElemInfoParcelable;

import java.util.ArrayList;

/**
 * The banner entry uses type 0, headers use 1 and data rows use 2. subType 0 shows a single
 * image, and 1 shows a ViewFlow carousel.
 */
class BannerItem extends ListEntry {
    ImageLoopAdapter adapter = null;
    public int subType = 0;
    public ThemeHeaderItem header = null;
    public ArrayList<ElemInfoParcelable> items = new ArrayList<>();
    /** The ad position that all items of the banner share. */
    public int posId = 0;
    public int selectedIndex = 0;

    public BannerItem() {
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public int getSubType() {
        return this.subType;
    }

    /**
     * Any index is stored as given; no range check against items happens here.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    public void setHeader(ThemeHeaderItem header) {
        this.header = header;
    }

    @Override
    public String toString() {
        int i = 0;
        int n = this.items.size();
        String result = "itemType = AD_BANNER lst Len = " + n;
        while (i < n) {
            result = result + "\n j = " + i + " " + this.items.get(i).toString();
            i++;
        }
        return result;
    }
}
