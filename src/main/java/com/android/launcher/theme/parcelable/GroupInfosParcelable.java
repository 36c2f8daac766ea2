/*
 * Holds a list of theme groups plus a layout type, and moves them through a Parcel as one object.
 * It is filled from a protobuf BeautyGroup by wrapping each group in a GroupItemInfoParcelable, or
 * by taking over another instance's items. writeToParcel writes the layout type followed by the
 * list, and the Parcel constructor reads them back in that order.
 */
package com.android.launcher.theme.parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.android.launcher.proto.BeautyGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupInfosParcelable implements Parcelable {
    private static final String TAG = GroupInfosParcelable.class.getName();
    public int layoutType = 2;
    public List<GroupItemInfoParcelable> groupItems = null;

    public static final Parcelable.Creator<GroupInfosParcelable> CREATOR
            = new GroupInfosParcelableCreator();


    public GroupInfosParcelable() {
        // The list is created before reset because reset clears it.
        groupItems = new ArrayList<GroupItemInfoParcelable>();
        reset();
    }

    /**
     * Reads in writeToParcel's order; readList needs GroupItemInfoParcelable's class loader to
     * find and rebuild each element.
     */
    GroupInfosParcelable(Parcel in) {
        layoutType = in.readInt();
        groupItems = new ArrayList<GroupItemInfoParcelable>();
        in.readList(groupItems, GroupItemInfoParcelable.class.getClassLoader());
    }

    public GroupInfosParcelable reset() {
        layoutType = 2;
        groupItems.clear();
        return this;
    }

    // copy data from the group message, one by one
    public void copyFrom(BeautyGroup beautyGroup, boolean ignoreList) {
        if (beautyGroup == null) {
            return;
        }
        this.layoutType = beautyGroup.layoutType;
        // With ignoreList true, earlier groups are dropped; with false, new groups are appended
        // after them, so repeated calls accumulate.
        if (ignoreList) {
            groupItems.clear();
        }
        // layoutType has already been updated even when groups is null or empty.
        if (beautyGroup.groups == null || beautyGroup.groups.length <= 0) {
            return;
        }
        for (int i = 0; i < beautyGroup.groups.length; ++i) {
            Log.d(TAG, "copyFromElemInfo elemInfo.length = " + (null != beautyGroup.groups[i].items ? beautyGroup.groups[i].items.length : 0));
            GroupItemInfoParcelable parcelableObj = new GroupItemInfoParcelable(beautyGroup.groups[i]);
            groupItems.add(parcelableObj);
        }
    }

    public void copyFrom(GroupInfosParcelable groupInfos) {
        if (groupInfos == null) {
            return;
        }
        this.layoutType = groupInfos.layoutType;
        // Appends without clearing and adds the same item objects, so both instances then share
        // them.
        this.groupItems.addAll(groupInfos.groupItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(layoutType);
        out.writeList(groupItems);
    }

}
