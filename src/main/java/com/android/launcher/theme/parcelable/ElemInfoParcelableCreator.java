/*
 * Rebuilds an ElemInfoParcelable by handing the Parcel to its constructor, which must read the
 * fields in the order the object wrote them. newArray returns an array of nulls of the requested
 * size.
 */
package com.android.launcher.theme.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used as ElemInfoParcelable.CREATOR, as GroupInfosParcelableCreator is for GroupInfosParcelable.
 */
final class ElemInfoParcelableCreator implements Parcelable.Creator<ElemInfoParcelable> {
    @Override
    public ElemInfoParcelable createFromParcel(Parcel input) {
        return new ElemInfoParcelable(input);
    }

    @Override
    public ElemInfoParcelable[] newArray(int size) {
        return new ElemInfoParcelable[size];
    }
}
