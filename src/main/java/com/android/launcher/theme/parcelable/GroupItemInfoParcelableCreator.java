/*
 * Rebuilds a GroupItemInfoParcelable by handing the Parcel to its constructor, which must read the
 * fields in the order the object wrote them. newArray returns an array of nulls of the requested
 * size.
 */
package com.android.launcher.theme.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used as GroupItemInfoParcelable.CREATOR, as GroupInfosParcelableCreator is for GroupInfosParcelable.
 */
final class GroupItemInfoParcelableCreator implements Parcelable.Creator<GroupItemInfoParcelable> {
    @Override
    public GroupItemInfoParcelable createFromParcel(Parcel input) {
        return new GroupItemInfoParcelable(input);
    }

    @Override
    public GroupItemInfoParcelable[] newArray(int size) {
        return new GroupItemInfoParcelable[size];
    }
}
