/*
 * Fixed locations under external storage at Android/data/<launcher package>, for theme files,
 * themes being downloaded and wallpapers. The values are computed when the class first loads, so
 * LauncherAppState must already have its context by then.
 */
package com.android.launcher.theme;

import android.os.Environment;

import com.android.launcher3.LauncherAppState;

import java.io.File;

public class ThemePaths {

    public static final String appDataDir = Environment.getExternalStorageDirectory() + File.separator
            + "Android" + File.separator + "data" + File.separator + LauncherAppState.getInstance().getContext().getPackageName();
    public static final String themeDir = appDataDir + File.separator + "theme";
    public static final String downloadingDir = themeDir + File.separator + "downloading";


    public static final String wallpaperDir = Environment.getExternalStorageDirectory() + "/Android/data/" + LauncherAppState.getInstance().getContext().getPackageName() + "/wallpaper";

}
