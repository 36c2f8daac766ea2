/*
 * Holds a group class number and its version string, as used by the theme code. reset sets 0 and
 * an empty string, copyFrom copies both values from a KeyValue message, and a package-level
 * constructor rebuilds an instance from a Parcel.
 */
package com.android.launcher.theme.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.launcher.proto.KeyValue;
import com.android.launcher.theme.logic.info.ThemeInfo;

import java.io.Serializable;

/**
 * Group class and version info.
 */
public class GroupClassParcelable implements ThemeInfo,Serializable {
    public int groupClass;
    public String groupVersion;

    public static final Parcelable.Creator<GroupClassParcelable> CREATOR
            = new GroupClassParcelableCreator();


    public GroupClassParcelable() {
        reset();
    }

    public GroupClassParcelable reset() {
        groupClass = 0;
        groupVersion = "";
        return this;
    }

    public void copyFrom(KeyValue data) {
        groupClass = data.groupClass;
        groupVersion = data.groupVersion;
    }

    /**
     * Reads the int first and the string second, so anything writing this object must use the same
     * order.
     */
    GroupClassParcelable(Parcel in) {
        groupClass = in.readInt();
        groupVersion = in.readString();
    }

    @Override
    public String toString() {
        return " groupClass= " + this.groupClass + " groupVersion= "
                + this.groupVersion;
    }
}
