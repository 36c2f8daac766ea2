/*
 * Rebuilds a GroupClassParcelable by handing the Parcel to its constructor, which must read the
 * fields in the order the object wrote them. newArray returns an array of nulls of the requested
 * size.
 */
package com.android.launcher.theme.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used as GroupClassParcelable.CREATOR, as GroupInfosParcelableCreator is for GroupInfosParcelable.
 */
final class GroupClassParcelableCreator implements Parcelable.Creator<GroupClassParcelable> {
    @Override
    public GroupClassParcelable createFromParcel(Parcel input) {
        return new GroupClassParcelable(input);
    }

    @Override
    public GroupClassParcelable[] newArray(int size) {
        return new GroupClassParcelable[size];
    }
}
