/*
 * Loads launcher themes from apk files and keeps the active one in a static field shared by all
 * callers. getTheme and loadThemeInfo both read the apk's package name, build a DexClassLoader
 * into a private dex directory and wrap the apk in a PluginContext. Only a context whose assets
 * loaded becomes a ThemeResources. Theme id 1 is the built-in default, served from the launcher's
 * own resources with no plugin. getTheme replaces the active theme, while loadThemeInfo only
 * describes a file and leaves the active theme alone.
 */
package com.android.launcher.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.niuplay.launcher.R;

import dalvik.system.DexClassLoader;

import java.io.File;

public class ThemeManager {
    private Context context;
    private static ThemeManager instance = null;
    private static ThemeResources currentTheme;
    private int lastThemeId = -1;
    /**
     * Zero-length array used only as a monitor, in getCurrentTheme.
     */
    private final byte[] lock = new byte[0];

    private int pendingThemeId = -1;

    private ThemeManager(Context context) {
        // The application context is kept so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    /**
     * Builds the default theme on first use, with id 1 and the launcher's own theme name; the lock
     * stops concurrent callers from each building one.
     */
    public ThemeResources getCurrentTheme(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }

        synchronized (lock) {
            if (currentTheme == null)
                currentTheme = new ThemeResources(this.context, 1, this.context.getString(R.string.launcher_theme_theme_name), "", null);

            return currentTheme;
        }
    }


    /**
     * 返回指定主题；主题包无法加载时保留当前主题，若当前没有主题则使用默认主题。
     *
     * @param context
     * @param themeId
     * @param themeName
     * @param themeFile 主题apk路径
     * @return
     */
    public ThemeResources getTheme(Context context, int themeId, String themeName, String themeFile) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        // Asking again for the active id returns the same object, so the apk is not reloaded.
        if (currentTheme != null && currentTheme.getThemeId() == themeId) {
            return currentTheme;
        }
        if(themeId==1) {
            currentTheme = new ThemeResources(this.context, themeId, themeName, themeFile, null);
            return currentTheme;
        }
        String path = getApkDir(this.context).getPath() + File.separator + "CurrentTheme.apk";
        Log.e("TL", "currentThemeFile:" + themeFile);
        // A file that isn't a readable apk gives null package info. packageName then stays null,
        // no class loader or plugin is made, and the fallback below applies.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(themeFile, PackageManager.GET_ACTIVITIES);
        String packageName = null;
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            packageName = packageInfo.applicationInfo.packageName;
            Log.e("TL", "packageName:" + packageName);
        }
        DexClassLoader dexClassLoader = null;
        if (!TextUtils.isEmpty(packageName)) {
            File destFile = getDexDir(context);
            // Optimized dex is written under files/themes/dex, and the host's class loader is the
            // parent.
            dexClassLoader = new DexClassLoader(themeFile, destFile.getAbsolutePath(), null, this.context.getClassLoader());
            Log.e("TL", "dexOutputDir:" + destFile);
        }
        if (dexClassLoader != null && packageName != null) {

            PluginContext plugin = new PluginContext(this.context.getApplicationContext(), themeFile, dexClassLoader, packageName);

            if (plugin.getAssets() != null) {
                currentTheme = new ThemeResources(this.context, themeId, themeName, themeFile, plugin);
                return currentTheme;
            }
        }


        // When loading fails, an existing theme is kept: theme 5 stays active when theme 7's apk
        // is broken. Only when there is no theme yet is the default made.
        if (currentTheme == null) {
            currentTheme = new ThemeResources(this.context, 1, this.context.getString(R.string.launcher_theme_theme_name), "", null);
        }
        return currentTheme;
    }

    /**
     * Creates the directory when it is missing; returns null if it can't be created.
     */
    private File getDexDir(Context context) {
        String dirPath = context.getFilesDir().getAbsolutePath() + File.separator + "themes" + File.separator + "dex";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            boolean b = dir.mkdirs();
            if (!b) {
                return null;
            }
        }
        return dir;
    }

    public File getLocalDexDir(Context context) {
        String dirPath = context.getFilesDir().getAbsolutePath() + File.separator + "themes" + File.separator + "localdex";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            boolean b = dir.mkdirs();
            if (!b) {
                return null;
            }
        }
        return dir;
    }

    private File getApkDir(Context context) {
        String dirPath = context.getFilesDir().getAbsolutePath() + File.separator + "themes" + File.separator + "apk";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            boolean b = dir.mkdirs();
            if (!b) {
                return null;
            }
        }
        return dir;
    }

    /**
     * Loads like getTheme, but into files/themes/localdex, and reads the theme's id and name from
     * the apk itself. Returns null when the file can't be loaded as a theme.
     */
    public ThemeLocalInfo loadThemeInfo(File file) {
        String packageName = null;
        ThemeLocalInfo localInfo = null;
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            packageName = packageInfo.applicationInfo.packageName;
            Log.e("TL", "packageName:" + packageName);
        }
        DexClassLoader dexClassLoader = null;
        if (!TextUtils.isEmpty(packageName)) {
            File destFile = getLocalDexDir(context);
            dexClassLoader = new DexClassLoader(file.getAbsolutePath(), destFile.getAbsolutePath(), null, context.getClassLoader());
            Log.e("TL", "dexOutputDir:" + destFile);
        }
        if (dexClassLoader != null && packageName != null) {
            PluginContext plugin = new PluginContext(context.getApplicationContext(), file.getAbsolutePath(), dexClassLoader, packageName);
            if (plugin.getAssets() != null) {
                ThemeResources themeResources = new ThemeResources(context, plugin, file.getAbsolutePath());
                localInfo = new ThemeLocalInfo(themeResources);
                localInfo.path = file.getAbsolutePath();
            }
        }
        return localInfo;
    }
}
