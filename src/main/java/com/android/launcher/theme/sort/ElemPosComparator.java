/*
 * Orders theme elements by posId ascending, then by orderNo within equal posId; e.g. posId 1 with
 * order 5 comes before posId 2 with order 0.
 */
package com.android.launcher.theme.sort;

import com.android.launcher.theme.parcelable.ElemInfoParcelable;

import java.util.Comparator;

public class ElemPosComparator implements Comparator<ElemInfoParcelable> {

    public ElemPosComparator() {
    }

    @Override
    public int compare(ElemInfoParcelable elem1, ElemInfoParcelable elem2) {
        if (elem1.posId == elem2.posId) {
            return elem1.orderNo - elem2.orderNo;
        } else {
            return elem1.posId - elem2.posId;
        }
    }
}
