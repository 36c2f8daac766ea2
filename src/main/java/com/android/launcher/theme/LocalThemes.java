/*
 * Manages local themes and wallpapers through one process-wide instance. loadThemes clears the
 * ThemeManager dex directory and then builds the theme list from the theme directory, reusing
 * earlier entries; getThemes and getThemeById read that list. The chosen theme is kept in the
 * "ThemePrefer" preferences under ThemeId, ThemeName and ThemePath. saveTheme and applyTheme write
 * those keys, and loadSavedTheme and restoreSavedTheme read them, falling back to id 1, the
 * default theme. Wallpaper images are listed from a separate directory by file suffix.
 */
package com.android.launcher.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.niuplay.launcher.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the theme list built by loadThemes; one shared instance per process.
 */
public class LocalThemes {

    /**
     * Set once by getInstance and never cleared.
     */
    private static LocalThemes instance;

    /**
     * Holds the application context, so the shared instance keeps no activity alive.
     */
    private Context context;

    /**
     * Null until the first loadThemes, then replaced as a whole on each reload.
     */
    private ArrayList<ThemeLocalInfo> themes;

    private ThemeLocalInfo defaultTheme;

    private LocalThemes(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Lazily created; the first caller's application context is kept and later arguments are
     * ignored.
     */
    public static LocalThemes getInstance(Context context) {
        if (instance == null) {
            instance = new LocalThemes(context);
        }
        return instance;
    }

    /**
     * Each wallpaper getter asks ThemeManager for the current theme on every call, so the getters
     * follow theme changes without any state kept here.
     */
    public int getWallpaperId() {
        return ThemeManager.getInstance(context).getCurrentTheme(context).getThemeId();
    }

    public InputStream getWallpaperStream() {
        return ThemeManager.getInstance(context).getCurrentTheme(context).openRawDrawable(
                "launcher_theme_image_wallpaper");
    }

    /**
     * Returns the resource id looked up for the wallpaper image name.
     */
    public int getWallpaperResId() {
        return ThemeManager.getInstance(context).getCurrentTheme(context).getResourceId(
                "launcher_theme_image_wallpaper");
    }

    /**
     * Rebuilds the theme list. The default theme always comes first, and entries from prev whose
     * path matches a file are reused instead of reloaded.
     */
    public void loadThemes(ArrayList<ThemeLocalInfo> prev) {
        // 清除ThemeManager的本地dex目录
        com.dalnovex.launcher.util.FileUtils.deleteDirectory(ThemeManager
                .getInstance(context).getLocalDexDir(context));
        ArrayList<ThemeLocalInfo> themesTmp = new ArrayList<ThemeLocalInfo>();
        // Created once and then reused, so its id stays 1 across reloads.
        if (defaultTheme == null) {
            defaultTheme = createDefaultTheme();
        }
        themesTmp.add(defaultTheme);
        // mkdir makes only one level, so the parent is created first; the results are not checked,
        // and a directory that still does not exist makes listFiles return null, which leaves only
        // the default theme in the list.
        File themeDir = new File(ThemePaths.themeDir);
        if (!themeDir.exists()) {
            File parentFile = themeDir.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdir();
            }
            themeDir.mkdir();
        }
        File[] themeFiles = themeDir.listFiles();
        ThemeLocalInfo theme;
        if (themeFiles != null && themeFiles.length > 0) {
            for (int i = 0; i < themeFiles.length; i++) {
                File file = themeFiles[i];
                // Reuse compares absolute paths, so an entry carries over only if prev stored the
                // same absolute path; a new or renamed file is loaded again through ThemeManager.
                theme = findThemeByPath(prev, file.getAbsolutePath());
                if (theme == null) {
                    theme = ThemeManager.getInstance(context).loadThemeInfo(file);
                }
                // Files that loadThemeInfo cannot read come back null and are left out.
                if (theme != null) {
                    themesTmp.add(theme);
                }
            }
        }
        // Assigned only at the end, so getThemes returns the old list until the scan finishes.
        themes = themesTmp;
    }

    public ArrayList<ThemeLocalInfo> getThemes() {
        return themes;
    }

    /**
     * Returns resources of the first theme with a matching id; null if none matches or nothing is
     * loaded yet.
     */
    public ThemeResources getThemeById(int id) {
        // The scan runs in list order, so with duplicate ids the earlier entry wins, and that is
        // the default theme for id 1.
        if (themes != null && themes.size() != 0) {
            ThemeLocalInfo t;
            for (Iterator<ThemeLocalInfo> iterator = themes.iterator(); iterator
                    .hasNext();) {
                t = iterator.next();
                if (t.id == id) {
                    return t.resources;
                }
            }
        }
        return null;
    }

    private ThemeLocalInfo findThemeByPath(ArrayList<ThemeLocalInfo> themes,
            String path) {
        // Entries without a path, such as the default theme, never match.
        if (themes == null || themes.size() == 0 || path == null) {
            return null;
        }
        // The first entry with an equal path wins.
        for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).path != null
                    && themes.get(i).path.equals(path)) {
                return themes.get(i);
            }
        }
        return null;
    }

    /**
     * Builds a new instance on every call; loadThemes keeps the first one in defaultTheme. path
     * and state are never set here, so the default theme's path is null.
     */
    public ThemeLocalInfo createDefaultTheme() {
        ThemeLocalInfo defaultTheme = new ThemeLocalInfo();
        defaultTheme.name = context
                .getString(R.string.launcher_theme_theme_name);
        // Id 1 is also the fallback in restoreSavedTheme and loadSavedTheme, so an empty
        // preference store resolves to this theme.
        defaultTheme.id = 1;
        defaultTheme.resources = new ThemeResources(context,
                1, context
                        .getString(R.string.launcher_theme_theme_name), "",
                null);
        return defaultTheme;
    }

    public void restoreSavedTheme() {

        // MODE_MULTI_PROCESS makes the preferences reload from disk when requested, so values
        // written by another process are seen.
        SharedPreferences product = context.getSharedPreferences(
                "ThemePrefer", Context.MODE_MULTI_PROCESS);
        // Missing keys give id 1, the default theme's name and an empty path.
        int id = product.getInt("ThemeId", 1);
        String name = product.getString("ThemeName",
                context.getString(R.string.launcher_theme_theme_name));
        String path = product.getString("ThemePath", "");
        // The returned resources are not kept here.
        ThemeManager.getInstance(context).getTheme(context, id, name, path);
    }

    public void applyTheme(ThemeLocalInfo theme) {
        // ThemeManager may resolve to a theme other than the one requested, and its returned id
        // decides whether the preferences are rewritten; when the ids are equal nothing is stored
        // here.
        ThemeResources themeRes = ThemeManager.getInstance(context).getTheme(
                context, theme.id, theme.name, theme.path);
        // Preferences change only when the resolved id differs from the requested one; they then
        // hold the resolved theme, with its package name as ThemePath.
        if (theme.id != themeRes.getThemeId()) {
            SharedPreferences product = context.getSharedPreferences(
                    "ThemePrefer", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = product.edit();
            editor.putInt("ThemeId", themeRes.getThemeId());
            editor.putString("ThemeName", themeRes.getThemeName());
            editor.putString("ThemePath", themeRes.getPackageName());
            editor.commit();
        }
    }

    /**
     * Uses the same keys that loadSavedTheme and restoreSavedTheme read; commit writes
     * synchronously.
     */
    public void saveTheme(ThemeLocalInfo theme) {
        SharedPreferences product = context.getSharedPreferences(
                "ThemePrefer", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = product.edit();
        editor.putInt("ThemeId", theme.id);
        editor.putString("ThemeName", theme.name);
        // A null path, which the default theme from createDefaultTheme has, removes the ThemePath
        // key, and loadSavedTheme then reads an empty string.
        editor.putString("ThemePath", theme.path);
        editor.commit();
    }

    public ThemeLocalInfo loadSavedTheme() {
        SharedPreferences product = context.getSharedPreferences(
                "ThemePrefer", Context.MODE_MULTI_PROCESS);
        // Uses the same keys and defaults as restoreSavedTheme.
        int id = product.getInt("ThemeId", 1);
        String name = product.getString("ThemeName",
                context.getString(R.string.launcher_theme_theme_name));
        String path = product.getString("ThemePath", "");
        // Only id, name, path and state are filled; resources stay unset.
        ThemeLocalInfo theme = new ThemeLocalInfo();
        theme.id = id;
        theme.name = name;
        theme.path = path;
        // A theme other than the default one is applied.
        theme.state = id != 1 ? 1 : 0;
        return theme;
    }

    public ArrayList<Uri> listWallpaperUris() {

        ArrayList<Uri> paths = new ArrayList<Uri>();
        // Same directory setup as in loadThemes: the parent first, then the wallpaper directory,
        // with the results unchecked.
        File wallpaperDir = new File(ThemePaths.wallpaperDir);
        if (!wallpaperDir.exists()) {
            File parentFile = wallpaperDir.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdir();
            }
            wallpaperDir.mkdir();
        }
        // Empty result when the directory is missing or unreadable.
        File[] res = wallpaperDir.listFiles();
        if (res != null && res.length > 0) {
            for (int i = 0; i < res.length; i++) {
                File file = res[i];
                if (isImageFile(file)) {
                    // Uri.fromFile gives a file: Uri for each image.
                    paths.add(Uri.fromFile(file));
                }
            }
        }
        return paths;
    }

    /**
     * Scans the directory separately from listWallpaperUris; both lists follow listFiles order,
     * which File does not guarantee.
     */
    public ArrayList<String> listWallpaperNames() {
        ArrayList<String> names = new ArrayList<String>();
        File wallpaperDir = new File(ThemePaths.wallpaperDir);
        if (!wallpaperDir.exists()) {
            File parentFile = wallpaperDir.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdir();
            }
            wallpaperDir.mkdir();
        }
        File[] res = wallpaperDir.listFiles();
        if (res != null && res.length > 0) {
            for (int i = 0; i < res.length; i++) {
                File file = res[i];
                if (isImageFile(file)) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }

    /**
     * Case must match exactly: ".jpeg" or ".Jpg" are excluded.
     */
    private boolean isImageFile(File file) {
        // Only the name's suffix is checked, not the file contents, so any file named x.png is
        // listed.
        return file.getName().endsWith(".jpg")
                || file.getName().endsWith(".JPG")
                || file.getName().endsWith(".png")
                || file.getName().endsWith(".PNG");
    }
}
