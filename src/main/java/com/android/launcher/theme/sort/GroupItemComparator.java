/*
 * Orders group items by groupOrderNo ascending, so a group with order 2 sorts before one with
 * order 5.
 */
package com.android.launcher.theme.sort;

import com.android.launcher.theme.parcelable.GroupItemInfoParcelable;

import java.util.Comparator;

public class GroupItemComparator implements Comparator<GroupItemInfoParcelable> {

    @Override
    public int compare(GroupItemInfoParcelable group1, GroupItemInfoParcelable group2) {
        return group1.groupOrderNo - group2.groupOrderNo;
    }
}
