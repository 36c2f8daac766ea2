/*
 * Looks up one theme's resources by name. It tries the theme apk through its PluginContext first
 * and falls back to the launcher's own resources; theme id 1, the default theme, skips the plugin
 * entirely. Each getter turns a type and name into an id with getIdentifier, where 0 means not
 * found, and returns a type-specific default when neither package has the resource. The drawable,
 * raw-stream, resource-id and mipmap getters rethrow any failure as IllegalArgumentException. The
 * color, integer, string and array getters let exceptions pass through.
 */
package com.android.launcher.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.InputStream;

public class ThemeResources {
    private int themeId;
    private String themeName;
    private String packageName;

    /**
     * Null when built for the default theme; every plugin lookup then finds nothing.
     */
    private PluginContext plugin;
    private Context context;

    /**
     * Takes id and name from the caller; ThemeManager passes the theme apk path, or an empty
     * string for the default theme, as packageName.
     */
    public ThemeResources(Context context, int themeId, String themeName, String packageName, PluginContext plugin) {
        this.context = context;
        this.themeId = themeId;
        this.themeName = themeName;
        this.packageName = packageName;
        this.plugin = plugin;
    }

    /**
     * plugin is assigned before getInteger so the lookup reaches the apk; themeId is still 0 at
     * that point, so isDefaultTheme is false. If the apk declares launcher_theme_id as 1, the name
     * is then read from the host, since the theme now counts as default. A missing id gives -1.
     */
    public ThemeResources(Context context, PluginContext plugin, String packageName) {
        this.context = context;
        this.plugin = plugin;
        this.themeId = getInteger("launcher_theme_id");
        this.themeName = getString("launcher_theme_theme_name");
        this.packageName = packageName;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * For "bg", the theme's drawable wins when present; otherwise the host's "bg" is returned, or
     * null if the host lacks it too.
     */
    public Drawable getDrawable(String resName) {
        int resId = 0;
        try {
            if (!isDefaultTheme()) {
                resId = findPluginResId("drawable", resName);
                if (resId != 0) {
                    return plugin.getResources().getDrawable(resId);
                }
            }
            resId = findHostResId("drawable", resName);
            return resId != 0 ? context.getResources().getDrawable(resId) : null;
        } catch (Exception e) {
            // The message combines the exception class and message with the package, theme id,
            // name and id tried, so a failed lookup can be traced to its theme.
            StringBuilder error = new StringBuilder();
            error.append(e.getClass().getName()).append(e.getMessage()).append(":");
            error.append("packageName = ").append(plugin == null ? context.getPackageName() : plugin.getPluginPackage());
            error.append("themeId = ").append(themeId);
            error.append("resName = ").append(resName).append(";");
            error.append("resId = ").append(resId);
            throw new IllegalArgumentException(error.toString(), e.getCause());
        }
    }

    /**
     * Unlike getDrawable, a non-default theme never falls back to the host, so a name the theme
     * lacks gives null and no host image is returned.
     */
    public Drawable findDrawable(String name){
        Drawable res=null;
        int resId = 0;
        try {
            if (!isDefaultTheme()) {
                resId = findPluginResId("drawable", name);
                if (resId != 0) {
                    res=plugin.getResources().getDrawable(resId);
                    return res;
                }
            }else{
                resId = findHostResId("drawable", name);
                if (resId != 0) {
                    res=context.getResources().getDrawable(resId);
                    return res;
                }
            }
        } catch (Exception e) {
            StringBuilder error = new StringBuilder();
            error.append(e.getClass().getName()).append(e.getMessage()).append(":");
            error.append("packageName = ").append(plugin == null ? context.getPackageName() : plugin.getPluginPackage());
            error.append("themeId = ").append(themeId);
            error.append("resName = ").append(name).append(";");
            error.append("resId = ").append(resId);
            throw new IllegalArgumentException(error.toString(), e.getCause());
        }
        return res;
    }

    /**
     * The theme's own icon for name, or null when the theme has none, so the app keeps its icon.
     */
    public Drawable getIconDrawable(String name) {
        return findDrawable(name);
    }

    /**
     * Same theme-then-host order, but returns the drawable's raw bytes; the caller owns the stream
     * and must close it. Returns null when neither package has the drawable.
     */
    public InputStream openRawDrawable(String name){
        int resId = 0;
        try {
            if (!isDefaultTheme()) {
                resId = findPluginResId("drawable", name);
                if (resId != 0) {
                    return plugin.getResources().openRawResource(resId);
                }
            }
            resId = findHostResId("drawable", name);
            return resId != 0 ? context.getResources().openRawResource(resId) : null;
        } catch (Exception e) {
            StringBuilder error = new StringBuilder();
            error.append(e.getClass().getName()).append(e.getMessage()).append(":");
            error.append("packageName = ").append(plugin == null ? context.getPackageName() : plugin.getPluginPackage());
            error.append("themeId = ").append(themeId);
            error.append("resName = ").append(name).append(";");
            error.append("resId = ").append(resId);
            throw new IllegalArgumentException(error.toString(), e.getCause());
        }
    }

    /**
     * The id belongs to whichever package matched, so a plugin id means something only with the
     * plugin's Resources; -1, not 0, means not found.
     */
    public int getResourceId(String name){
        int resId = 0;
        try {
            if (!isDefaultTheme()) {
                resId = findPluginResId("drawable", name);
                if (resId != 0) {
                    return resId;
                }
            }
            resId = findHostResId("drawable", name);
            return resId != 0 ? resId : -1;

        } catch (Exception e) {
            StringBuilder error = new StringBuilder();
            error.append(e.getClass().getName()).append(e.getMessage()).append(":");
            error.append("packageName = ").append(plugin == null ? context.getPackageName() : plugin.getPluginPackage());
            error.append("themeId = ").append(themeId);
            error.append("resName = ").append(name).append(";");
            error.append("resId = ").append(resId);
            throw new IllegalArgumentException(error.toString(), e.getCause());
        }
    }

    /**
     * Same order as getDrawable, for mipmap resources.
     */
    public Drawable getMipmap(String name){
        int resId=0;
        try {
            if (!isDefaultTheme()) {
                resId = findPluginResId("mipmap", name);
                if (resId != 0) {
                    return plugin.getResources().getDrawable(resId);
                }
            }
            resId = findHostResId("mipmap", name);
            return resId != 0 ? context.getResources().getDrawable(resId) : null;
        } catch (Exception e) {
            StringBuilder error = new StringBuilder();
            error.append(e.getClass().getName()).append(e.getMessage()).append(":");
            error.append("packageName = ").append(plugin == null ? context.getPackageName() : plugin.getPluginPackage());
            error.append("themeId = ").append(themeId);
            error.append("resName = ").append(name).append(";");
            error.append("resId = ").append(resId);
            throw new IllegalArgumentException(error.toString(), e.getCause());
        }
    }

    /**
     * defaultValue is returned only when neither package defines the color.
     */
    public int getColor(String resName, int defaultValue) {
        int resId;
        if (!isDefaultTheme()) {
            resId = findPluginResId("color", resName);
            if (resId != 0) {
                return plugin.getResources().getColor(resId);
            }
        }

        resId = findHostResId("color", resName);
        return resId != 0 ? context.getResources().getColor(resId) : defaultValue;
    }

    /**
     * Returns -1 when neither package has the integer.
     */
    public int getInteger(String resName) {
        int resId;
        if (!isDefaultTheme()) {
            resId = findPluginResId("integer", resName);
            if (resId != 0) {
                return plugin.getResources().getInteger(resId);
            }
        }

        resId = findHostResId("integer", resName);
        return resId != 0 ? context.getResources().getInteger(resId) : -1;
    }

    /**
     * Returns an empty string when the name is found nowhere; getStringArray returns null in that
     * case.
     */
    public String getString(String resName) {
        int resId;
        if (!isDefaultTheme()) {
            resId = findPluginResId("string", resName);
            if (resId != 0) {
                return plugin.getResources().getString(resId);
            }
        }

        resId = findHostResId("string", resName);
        return resId != 0 ? context.getResources().getString(resId) : "";
    }

    public String[] getStringArray(String resName) {
        int resId;
        if (!isDefaultTheme()) {
            resId = findPluginResId("array", resName);
            if (resId != 0) {
                return plugin.getResources().getStringArray(resId);
            }
        }

        resId = findHostResId("array", resName);
        return resId != 0 ? context.getResources().getStringArray(resId) : null;
    }

    /**
     * Looks the name up in the plugin's package; a missing plugin, an empty name or type, or a
     * failed lookup all give 0, which callers read as not found.
     */
    private int findPluginResId(String resType, String resName) {
        int id = 0;

        if (plugin != null && !TextUtils.isEmpty(resName) &&
                !TextUtils.isEmpty(resType)) {
            try {
                id = plugin.getResources().getIdentifier(resName, resType, plugin.getPluginPackage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return id;
    }

    /**
     * Host counterpart; failures are swallowed and give 0, so getters fall back to their defaults.
     */
    private int findHostResId(String resType, String resName) {
        int id = 0;

        if (context != null && !TextUtils.isEmpty(resName) &&
                !TextUtils.isEmpty(resType)) {
            try {
                id = context.getResources().getIdentifier(resName, resType, context.getPackageName());
            } catch (Exception e) {
            }
        }

        return id;
    }

    /**
     * Id 1 is the launcher's built-in theme, the id ThemeManager uses for its default.
     */
    public boolean isDefaultTheme() {
        return themeId == 1;
    }
}
