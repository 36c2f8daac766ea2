package com.android.launcher.theme.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for GroupInfosParcelable; each interface method delegates to a named helper.
 */
final class GroupInfosParcelableCreator implements Parcelable.Creator<GroupInfosParcelable> {
    @Override
    public GroupInfosParcelable createFromParcel(Parcel input) {
        return createGroupInfos(input);
    }

    @Override
    public GroupInfosParcelable[] newArray(int size) {
        return newGroupInfosArray(size);
    }

    public GroupInfosParcelable createGroupInfos(Parcel input) {
        // The Parcel constructor reads layoutType and then the group list, matching writeToParcel.
        return new GroupInfosParcelable(input);
    }

    public GroupInfosParcelable[] newGroupInfosArray(int size) {
        return new GroupInfosParcelable[size];
    }

}
