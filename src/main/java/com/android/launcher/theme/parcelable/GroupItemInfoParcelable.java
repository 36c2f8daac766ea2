/*
 * Represents one theme group: its id, names, ordering, display strings, style and the list of
 * elements it contains. An instance is built empty, from a protobuf ConfigBundle, or from a
 * Parcel. copyFrom turns each bundle item into an ElemInfoParcelable. writeToParcel writes the
 * scalar fields, then the element list, then groupStyle, and the Parcel constructor reads them in
 * the same order.
 */
package com.android.launcher.theme.parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.android.launcher.proto.ConfigBundle;

import java.util.ArrayList;
import java.util.List;

public class GroupItemInfoParcelable implements Parcelable {
    private static final String TAG = GroupItemInfoParcelable.class.getName();
    public int groupId;
    public String groupName;
    public String groupClassName;
    public int groupOrderNo;
    public int groupShowType;
    public String groupDesc;
    public String groupTitleColor;
    public String groupSubtitle;
    public String groupPublishTime;
    public List<ElemInfoParcelable> elemInfos;
    public int groupStyle;

    public static final Parcelable.Creator<GroupItemInfoParcelable> CREATOR
            = new GroupItemInfoParcelableCreator();


    public GroupItemInfoParcelable() {
        // Created before reset, which clears it.
        elemInfos = new ArrayList<ElemInfoParcelable>();
        reset();
    }

    GroupItemInfoParcelable(Parcel in) {
        groupId = in.readInt();
        groupName = in.readString();
        groupClassName = in.readString();
        groupOrderNo = in.readInt();
        groupShowType = in.readInt();
        groupDesc = in.readString();
        groupTitleColor = in.readString();
        groupSubtitle = in.readString();
        groupPublishTime = in.readString();
        elemInfos = new ArrayList<ElemInfoParcelable>();
        // readList decodes each element with the given class loader; groupStyle follows the list,
        // matching writeToParcel, where it is written last.
        in.readList(elemInfos, ElemInfoParcelable.class.getClassLoader());
        groupStyle = in.readInt();
        Log.d(TAG, "GroupItemInfoParcelable read mLstElemInfo size = " + elemInfos.size());
    }

    /**
     * No reset is needed because copyFrom sets every field; a null configBundle throws.
     */
    public GroupItemInfoParcelable(ConfigBundle configBundle) {
        elemInfos = new ArrayList<ElemInfoParcelable>();
        copyFrom(configBundle);
    }

    public GroupItemInfoParcelable reset() {
        groupId = 0;
        groupName = "";
        groupClassName = "";
        groupOrderNo = 0;
        groupShowType = 0;
        elemInfos.clear();
        // The default style is 3, unlike the other int fields, which default to 0.
        groupStyle = 3;
        groupDesc = "";
        groupTitleColor = "";
        groupSubtitle = "";
        groupPublishTime = "";
        return this;
    }

    public void copyFrom(ConfigBundle configBundle) {
        groupId = configBundle.groupId;
        groupName = configBundle.name;
        groupClassName = configBundle.className;
        groupOrderNo = configBundle.orderNo;
        groupShowType = configBundle.showType;
        groupDesc = configBundle.desc;
        groupTitleColor = configBundle.titleColor;
        groupSubtitle = configBundle.subtitle;
        groupPublishTime = configBundle.publishTime;
        // Cleared first so that copying again replaces the elements instead of appending them.
        // Null or empty items leave the list empty; for example, 4 items yield 4 new
        // ElemInfoParcelable entries.
        elemInfos.clear();
        if (null != configBundle.items && configBundle.items.length > 0) {
            for (int i = 0; i < configBundle.items.length; ++i) {
                ElemInfoParcelable parcelableObj = new ElemInfoParcelable(configBundle.items[i]);
                elemInfos.add(parcelableObj);
            }
        }
        groupStyle = configBundle.style;
        Log.d(TAG, "copyFromElemInfo groupInfo.elemInfo length = " + (null != configBundle.items ? configBundle.items.length : 0)
                + " mLstElemInfo size = " + elemInfos.size());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(groupId);
        out.writeString(groupName);
        out.writeString(groupClassName);
        out.writeInt(groupOrderNo);
        out.writeInt(groupShowType);
        out.writeString(groupDesc);
        out.writeString(groupTitleColor);
        out.writeString(groupSubtitle);
        out.writeString(groupPublishTime);
        // writeList writes the size and then each element tagged with its class name, which
        // readList in the Parcel constructor relies on.
        out.writeList(elemInfos);
        out.writeInt(groupStyle);
        Log.d(TAG, "writeToParcel mLstElemInfo size = " + elemInfos.size());
    }
}
