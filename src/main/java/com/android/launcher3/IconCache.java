/*
 * Turns an app component into a square launcher icon bitmap of the app icon size. It prefers the
 * theme resolver's drawable, then the package manager's activity icon, then the default one.
 * Bitmaps are cached per component until flush, which the launcher calls when the theme changes.
 * The second getIcon builds a drawable afresh each time and caches nothing.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.android.launcher.theme.ThemeIconResolver;
import com.dalnovex.launcher.util.BitmapUtils;
import com.niuplay.launcher.R;

import java.util.HashMap;

/**
 * Launcher icons of apps: the current theme's icon for the component when it has one, else the
 * app's own, made into the launcher's icon with the theme's mask.
 */
public class IconCache {

	private final Context context;
	private final HashMap<ComponentName, Bitmap> cache = new HashMap<ComponentName, Bitmap>();

	public IconCache(Context context) {
		this.context = context;
	}

	public synchronized Bitmap getIcon(ComponentName component) {
		// The method is synchronized, so two threads asking for one component build its bitmap
		// once; a null from the cache means it is not built yet.
		Bitmap icon = cache.get(component);
		if (icon == null) {
			Drawable drawable = ThemeIconResolver.getInstance(context).getDrawable(component);
			if (drawable == null) {
				PackageManager pm = context.getPackageManager();
				try {
					drawable = pm.getActivityIcon(component);
				} catch (PackageManager.NameNotFoundException e) {
					drawable = pm.getDefaultActivityIcon();
				}
			}
			int size = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
			icon = BitmapUtils.createIconBitmap(drawable, context, size);
			cache.put(component, icon);
		}
		return icon;
	}

	/**
	 * The drawable iconRes of the package (a widget provider's icon), else the package's own icon,
	 * else the default one.
	 */
	public Drawable getIcon(String packageName, int iconRes) {
		PackageManager pm = context.getPackageManager();
		try {
			// Zero means no resource id, so the package icon is taken at once.
			if (iconRes != 0) {
				Drawable icon = pm.getResourcesForApplication(packageName).getDrawable(iconRes);
				if (icon != null) {
					return icon;
				}
			}
			return pm.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
			return pm.getDefaultActivityIcon();
		}
	}

	/** Forgets every icon, so that the next requests take the current theme's. */
	public synchronized void flush() {
		cache.clear();
	}
}
