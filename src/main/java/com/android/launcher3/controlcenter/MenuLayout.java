/*
 * Builds the menu in onFinishInflate from five MenuEntry objects, in the order shown, each
 * inflated from cc_menu_entry with a themed icon, the theme's text colour and its click listener.
 * The theme and wallpaper rows keep their badge views, whose visibility follows the update flags
 * in LauncherPrefs. At inflation the stored flags are shown and a catalog check is sent;
 * setThemeOrWallpaperHaveUpdate compares the versions it is given with the stored ones, sets flags
 * and refreshes the badges.
 */
package com.android.launcher3.controlcenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher.net.request.CheckBeautyUpdateController;
import com.android.launcher.theme.ThemeManager;
import com.android.launcher.theme.parcelable.GroupClassParcelable;
import com.dalnovex.launcher.util.LauncherPrefs;
import com.niuplay.launcher.R;

import java.util.ArrayList;

/**
 * The menu row of the control center: theme, wallpaper, add widget, launcher settings and system
 * settings. The theme and wallpaper entries carry a mark while the server has a newer catalog than
 * the one last seen.
 */
public class MenuLayout extends LinearLayout {

	/** Group classes of the beauty catalog (as the online lists ask for them). */
	static final int GROUP_CLASS_THEME = 10;
	static final int GROUP_CLASS_WALLPAPER = 20;

	Context context;
	Handler handler = new Handler();
	private final ArrayList<MenuEntry> entries = new ArrayList<MenuEntry>();
	private View themeBadge;
	private View wallpaperBadge;

	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		entries.add(new MenuEntry(this, R.drawable.launcher_theme_image_cc_menu_theme,
				context.getString(R.string.cc_menu_theme), new ThemeMenuClickListener(this)));
		entries.add(new MenuEntry(this, R.drawable.launcher_theme_image_cc_menu_wallpaper,
				context.getString(R.string.cc_menu_wallpaper), new WallpaperMenuClickListener(this)));
		entries.add(new MenuEntry(this, R.drawable.launcher_theme_image_cc_menu_widget,
				context.getString(R.string.cc_menu_widget), new AddWidgetClickListener(this)));
		entries.add(new MenuEntry(this, R.drawable.launcher_theme_image_cc_menu_launcher_settings,
				context.getString(R.string.cc_menu_launcher_settings), new BeautySettingsClickListener(this)));
		entries.add(new MenuEntry(this, R.drawable.launcher_theme_image_cc_menu_system_settings,
				context.getString(R.string.cc_menu_system_settings), new SystemSettingsClickListener(this)));

		LayoutInflater inflater = LayoutInflater.from(context);
		int textColor = ThemeManager.getInstance(context).getCurrentTheme(context)
				.getColor("launcher_theme_color_cc_text_color", 0);
		for (MenuEntry entry : entries) {
			View view = inflater.inflate(R.layout.cc_menu_entry, this, false);
			// The theme may replace the icon under the drawable's name.
			Drawable icon = ThemeManager.getInstance(context).getCurrentTheme(context)
					.getDrawable(getResources().getResourceEntryName(entry.iconId));
			((ImageView) view.findViewById(R.id.menu_entry_icon)).setImageDrawable(icon);
			TextView label = (TextView) view.findViewById(R.id.menu_entry_label);
			label.setText(entry.label);
			label.setTextColor(textColor);
			view.setOnClickListener(entry.clickListener);
			addView(view);
			// Badges are found by icon id, so the theme and wallpaper entries must keep those
			// drawables for refreshBadges to find both views.
			if (entry.iconId == R.drawable.launcher_theme_image_cc_menu_theme) {
				themeBadge = view.findViewById(R.id.menu_entry_badge);
			} else if (entry.iconId == R.drawable.launcher_theme_image_cc_menu_wallpaper) {
				wallpaperBadge = view.findViewById(R.id.menu_entry_badge);
			}
		}
		// The stored flags show at once, before the server answers.
		refreshBadges();
		// A check is sent on every inflation of the menu.
		new CheckBeautyUpdateController(new BeautyUpdateListener(this)).send();
	}

	/** The control center this menu is shown in, or null. */
	ControlCenter getControlCenter() {
		ViewParent parent = getParent();
		// Walks up all the ancestors, not only the direct parent; the result is null when no
		// ControlCenter is above.
		while (parent != null && !(parent instanceof ControlCenter)) {
			parent = parent.getParent();
		}
		return (ControlCenter) parent;
	}

	/**
	 * Takes the server's catalog versions: a theme or wallpaper version that differs from the one
	 * stored before sets its update flag (the theme manager's tab clears it), and the versions are
	 * stored. The first answer is only stored.
	 */
	void setThemeOrWallpaperHaveUpdate(GroupClassParcelable[] versions) {
		GroupClassParcelable[] stored = LauncherPrefs.getThemeWallpaperVersions();
		// With nothing stored yet nothing is compared, so a first answer raises no badge.
		if (stored != null) {
			for (GroupClassParcelable version : versions) {
				// A class missing from the stored list gives null, which never equals, so it
				// counts as changed. Example: stored theme version "3" and server "4" set the
				// theme flag; group classes other than these two are stored but set no flag.
				if (!version.groupVersion.equals(storedVersion(stored, version.groupClass))) {
					if (version.groupClass == GROUP_CLASS_THEME) {
						LauncherPrefs.setUpdateThemeFlag(true);
					} else if (version.groupClass == GROUP_CLASS_WALLPAPER) {
						LauncherPrefs.setUpdateWallpaperFlag(true);
					}
				}
			}
		}
		// Stored even when nothing changed, so the next answer is compared with this one.
		LauncherPrefs.saveThemeWallpaperVersions(versions);
		refreshBadges();
	}

	private static String storedVersion(GroupClassParcelable[] stored, int groupClass) {
		// Null entries in the stored array are skipped.
		for (GroupClassParcelable version : stored) {
			if (version != null && version.groupClass == groupClass) {
				return version.groupVersion;
			}
		}
		return null;
	}

	private void refreshBadges() {
		// This class only ever sets the flags and never clears them, so a badge stays shown until
		// something else clears its flag.
		themeBadge.setVisibility(LauncherPrefs.isUpdateThemeFlag() ? View.VISIBLE : View.GONE);
		wallpaperBadge.setVisibility(LauncherPrefs.isUpdateWallpaperFlag() ? View.VISIBLE : View.GONE);
	}
}
