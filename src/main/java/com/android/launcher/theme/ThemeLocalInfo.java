/*
 * Describes one theme entry, used in the LocalThemes lists and passed between screens. It is
 * either built empty and filled field by field, or copied from a ThemeResources. writeToParcel and
 * the Parcel constructor move id, name, path and state in that order, and both must keep the same
 * order.
 */
package com.android.launcher.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.launcher.theme.logic.info.ThemeInfo;

/**
 * A theme on the device: id 1 is the app's own resources, any other id a theme APK at path.
 * resources is not parcelled; the details screen resolves it again from id and path.
 */
public class ThemeLocalInfo implements ThemeInfo, Parcelable {

    public int id;
    public String name;
    /** The theme APK's path; empty for the default theme. */
    public String path;
    /** 1 when this is the saved theme and it is not the default one (see loadSavedTheme). */
    public int state;
    public ThemeResources resources;

    public static final Parcelable.Creator<ThemeLocalInfo> CREATOR = new Parcelable.Creator<ThemeLocalInfo>() {
        @Override
        public ThemeLocalInfo createFromParcel(Parcel in) {
            return new ThemeLocalInfo(in);
        }

        @Override
        public ThemeLocalInfo[] newArray(int size) {
            return new ThemeLocalInfo[size];
        }
    };

    public ThemeLocalInfo() {
    }

    /**
     * Copies the package name into path, so in this case path names a package rather than a file.
     */
    public ThemeLocalInfo(ThemeResources resources) {
        this.id = resources.getThemeId();
        this.name = resources.getThemeName();
        this.path = resources.getPackageName();
        this.resources = resources;
    }

    /**
     * Reads in the order writeToParcel writes; resources stays null after unparcelling.
     */
    ThemeLocalInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        path = in.readString();
        state = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(path);
        out.writeInt(state);
    }
}
