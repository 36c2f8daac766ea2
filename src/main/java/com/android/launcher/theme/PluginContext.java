/*
 * Context that lets the host read resources from a theme apk that is not installed. It keeps the
 * host as its base context but answers getAssets, getResources and getClassLoader from the theme.
 * ThemeManager builds it with a DexClassLoader and checks getAssets for null before using it.
 */
package com.android.launcher.theme;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Method;

public class PluginContext extends ContextThemeWrapper {
    private ClassLoader classLoader;
    private AssetManager assets;
    private Resources resources;
    private String pluginPackage;

    public PluginContext(Context base, String apkPath,
                         ClassLoader classLoader,
                         String pluginPackage) {
        super(base, 0);
        this.classLoader = classLoader;
        this.pluginPackage = pluginPackage;

        // Needs classLoader already set, since loadAssets loads AssetManager through it. If
        // loading fails, resources stays null and getResources returns null.
        this.assets = loadAssets(apkPath);
        if (assets != null) {
            this.resources = createResources(base, assets);
        }
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    @Override
    public AssetManager getAssets() {
        return assets;
    }

    @Override
    public ClassLoader getClassLoader() {
        if (classLoader == null) {
            return super.getClassLoader();
        }

        return classLoader;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    private AssetManager loadAssets(String pluginApkPath) {
        AssetManager assets = null;
        try {
            // AssetManager's no-argument constructor and addAssetPath are hidden platform API, so
            // they are reached by reflection.
            Class clazz = classLoader.loadClass("android.content.res.AssetManager");
            assets = (AssetManager) clazz.getConstructor().newInstance();
            if (assets == null) {
                Log.e(getClass().getName(), "initAssetManager failed result = null, pluginPath =" + pluginApkPath);
            }
            // 调用AssetManager的addAssetPath方法，添加皮肤文件为资源路径
            Method am_addAssetPath = clazz.getDeclaredMethod("addAssetPath", String.class);
            am_addAssetPath.setAccessible(true);
            int result = (Integer) am_addAssetPath.invoke(assets, pluginApkPath);

            // The code treats 0 from addAssetPath as failure, so a bad apk path gives null assets,
            // as does any reflection exception below.
            if (result == 0) {
                Log.e(getClass().getName(), "method addAssetPath in initAssetManager invoke failed : result = " + result);

                assets = null;
            }

        } catch (Exception e) {
            assets = null;
        }
        return assets;
    }

    private Resources createResources(Context context, AssetManager assetManager) {
        // The host's display metrics and configuration are reused so theme resources resolve for
        // the same density, orientation and locale as the host.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Configuration configuration = context.getResources().getConfiguration();

        return new Resources(assetManager, metrics, configuration);

    }
}
