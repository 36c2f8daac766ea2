package com.android.launcher3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.launcher.statistics.GAHelper;
import com.android.launcher.theme.ThemeIconResolver;
import com.android.launcher.theme.ThemeManager;
import com.android.launcher.theme.ThemeManager2;
import com.android.launcher.theme.ThemeResources;
import com.android.launcher.widget.SearchUI;
import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.Favorites;
import com.android.launcher3.db.Screens;
import com.android.launcher3.sort.SortConstants;
import com.android.launcher3.weather.WeatherWidget;
import com.dalnovex.launcher.util.LauncherPrefs;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.niuplay.launcher.R;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The home screen: pages of apps and folders with their page dots, and the hotseat row, as the
 * database holds them.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
		Workspace.PageListener {

	private static final String TAG = "Launcher";

	private static Launcher instance;

	/** What the cell layouts report of their last moves. */
	public String dbLog = "";

	private DragLayer dragLayer;
	private Workspace workspace;
	private PageIndicator pageIndicator;
	private Hotseat hotseat;
	private DragController dragController;
	private DBHelper dbHelper;
	private IconCache iconCache;
	private LayoutInflater inflater;
	private boolean draggable = true;
	private AMapLocationListener locationListener;
	private int controlCenterBgColor;

	public static Launcher getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		inflater = getLayoutInflater();
		iconCache = LauncherAppState.getInstance().getIconCache();
		ThemeIconResolver.getInstance(getApplicationContext()).registerDefaultIcons();
		setContentView(R.layout.launcher);
		dragLayer = (DragLayer) findViewById(R.id.drag_layer);
		workspace = (Workspace) findViewById(R.id.workspace);
		pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
		hotseat = (Hotseat) findViewById(R.id.hotseat);
		workspace.setPageListener(this);
		dragController = new DragController(this);
		dragLayer.setDragController(dragController);
		DeleteDropTarget deleteTarget = (DeleteDropTarget) findViewById(R.id.delete_target);
		dragController.addDropTarget(workspace);
		dragController.addDropTarget(hotseat);
		dragController.addDropTarget(deleteTarget);
		dragController.addDragListener(hotseat);
		dragController.addDragListener(deleteTarget);

		dbHelper = DBHelper.getInstance(this);
		if (dbHelper.loadAllScreens().isEmpty()) {
			addScreen(SortConstants.HOME_SCREEN_NAME);
			addScreen(SortConstants.WIDGET_SCREEN_NAME);
		}
		dbHelper.loadDefaultFavoritesIfNecessary(0);
		if (LauncherPrefs.isFirstLaunch()) {
			LauncherPrefs.setFirstFlag(1);
		}
		applySavedTheme();
		bindWorkspace();
	}

	private long addScreen(String name) {
		Screens screen = new Screens(dbHelper.generateNewScreenId(), name, dbHelper.loadAllScreens().size(), 0, 0);
		dbHelper.saveEntityItem(screen, false);
		return screen.getId();
	}

	/** Builds the pages from the Screens rows and puts every Favorites row where it says. */
	private void bindWorkspace() {
		workspace.removeAllPages();
		hotseat.getLayout().getShortcutsAndWidgets().removeAllViews();
		List<Screens> screens = new ArrayList<Screens>(dbHelper.loadAllScreens());
		Collections.sort(screens, new Comparator<Screens>() {
			@Override
			public int compare(Screens a, Screens b) {
				return a.getSequence() - b.getSequence();
			}
		});
		for (Screens screen : screens) {
			workspace.addPage(screen.getId());
		}

		List<Favorites> rows = dbHelper.loadAllFavorites();
		HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
		for (Favorites row : rows) {
			if (row.getItemType() != null && row.getItemType() == ItemInfo.ITEM_TYPE_FOLDER) {
				FolderInfo folder = new FolderInfo();
				folder.readFrom(row);
				folders.put(folder.id, folder);
			}
		}
		for (Favorites row : rows) {
			int type = row.getItemType() != null ? row.getItemType() : ItemInfo.ITEM_TYPE_APPLICATION;
			if (type == ItemInfo.ITEM_TYPE_SHORTCUT && row.getIntent() == null) {
				// The weather widget is saved as a shortcut without an intent.
				ItemInfo info = new ItemInfo();
				info.readFrom(row);
				bindWeatherWidget(info);
			} else if ((type == ItemInfo.ITEM_TYPE_APPLICATION || type == ItemInfo.ITEM_TYPE_SHORTCUT) && row.getIntent() != null) {
				AppInfo app = createAppInfo(row);
				if (app == null) {
					continue;
				}
				FolderInfo folder = folders.get(app.container);
				if (folder != null) {
					folder.contents.add(app);
				} else {
					addInScreen(createShortcut(app), app);
				}
			}
		}
		for (FolderInfo folder : folders.values()) {
			FolderIcon icon = (FolderIcon) inflater.inflate(R.layout.folder_icon, null);
			icon.bind(folder);
			icon.setOnClickListener(this);
			icon.setOnLongClickListener(this);
			addInScreen(icon, folder);
		}
		refreshPageIndicator();
	}

	/** Shows the weather widget of the item at its cells and brings it up to date. */
	public WeatherWidget bindWeatherWidget(ItemInfo info) {
		WeatherWidget widget = WeatherWidget.inflateFrom(R.layout.weather_widget);
		widget.setTag(info);
		widget.setOnLongClickListener(this);
		addInScreen(widget, info);
		widget.refresh();
		return widget;
	}

	private AppInfo createAppInfo(Favorites row) {
		AppInfo app = new AppInfo();
		app.readFrom(row);
		try {
			app.intent = Intent.parseUri(row.getIntent(), 0);
		} catch (URISyntaxException e) {
			Log.w(TAG, "Bad intent of item " + row.getId(), e);
			return null;
		}
		if (app.intent.getComponent() != null) {
			app.iconBitmap = iconCache.getIcon(app.intent.getComponent());
		}
		return app;
	}

	private View createShortcut(AppInfo app) {
		TextView view = (TextView) inflater.inflate(R.layout.application, null);
		if (app.iconBitmap != null) {
			Drawable icon = LauncherUtilities.wrapBitmap(app.iconBitmap);
			int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
			icon.setBounds(0, 0, size, size);
			view.setCompoundDrawables(null, icon, null, null);
		}
		view.setText(app.title);
		view.setTag(app);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return view;
	}

	/** Adds the view of an item on its page or in the hotseat, at its cells. */
	private void addInScreen(View view, ItemInfo info) {
		CellLayout layout;
		if (info.container == ItemInfo.CONTAINER_HOTSEAT) {
			layout = hotseat.getLayout();
		} else {
			int page = workspace.getPageIndexForScreen(info.screen);
			if (page < 0) {
				Log.w(TAG, "No page for screen " + info.screen + " of item " + info.id);
				return;
			}
			layout = workspace.getPageAt(page);
		}
		CellLayout.LayoutParams lp = new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY);
		if (!layout.addViewToCellLayout(view, -1, lp, true)) {
			Log.w(TAG, "Item " + info.id + " lies outside its layout");
		}
	}

	private void refreshPageIndicator() {
		pageIndicator.removeAllMarkers(false);
		ArrayList<IndicatorMarker> markers = new ArrayList<IndicatorMarker>();
		for (int i = 0; i < workspace.getPageCount(); i++) {
			markers.add(new IndicatorMarker(R.drawable.page_indicator_current, R.drawable.page_indicator_default));
		}
		pageIndicator.addMarkers(markers, false, false);
		pageIndicator.setActiveMarker(workspace.getCurrentPage());
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		if (pageIndicator.getChildCount() == pageCount) {
			pageIndicator.setActiveMarker(page);
		}
	}

	@Override
	public void onVerticalFling(boolean up) {
		if (!up) {
			openSearch();
		}
	}

	/** Back goes to the topmost panel over the home screen that takes it. */
	@Override
	public void onBackPressed() {
		for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
			View child = dragLayer.getChildAt(i);
			if (child instanceof OnBackListener && ((OnBackListener) child).onBack(null)) {
				return;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof AppInfo) {
			LauncherUtilities.startActivitySafely(this, ((AppInfo) tag).intent, -1);
		}
	}

	/** Saves the items of the layout that moved. */
	public void onCellLayoutUpdated(CellLayout layout) {
		boolean inHotseat = layout == hotseat.getLayout();
		ShortcutAndWidgetContainer items = layout.getShortcutsAndWidgets();
		for (int i = 0; i < items.getChildCount(); i++) {
			Object tag = items.getChildAt(i).getTag();
			if (tag instanceof ItemInfo && ((ItemInfo) tag).requiresDbUpdate) {
				ItemInfo info = (ItemInfo) tag;
				info.container = inHotseat ? ItemInfo.CONTAINER_HOTSEAT : ItemInfo.CONTAINER_DESKTOP;
				info.screen = inHotseat ? info.cellX : (int) workspace.getScreenIdForPage(workspace.indexOfChild(layout));
				dbHelper.updateEntityItem(info.toFavorites(), false);
				info.requiresDbUpdate = false;
			}
		}
	}

	/** A long press on an item, or on a part of the weather widget, picks the item up. */
	@Override
	public boolean onLongClick(View v) {
		View item = v;
		while (item.getParent() instanceof View && !(item.getParent() instanceof ShortcutAndWidgetContainer)) {
			item = (View) item.getParent();
		}
		if (!draggable || dragController.isDragging() || !(item.getTag() instanceof ItemInfo)
				|| !(item.getParent() instanceof ShortcutAndWidgetContainer)) {
			return false;
		}
		dragController.startDrag(item, (CellLayout) item.getParent().getParent());
		return true;
	}

	/** Moves a dropped item to its new cells and saves where it stands. */
	void moveItem(DragController.DragObject d, CellLayout target, long container, int screen, int cellX, int cellY) {
		((ShortcutAndWidgetContainer) d.view.getParent()).removeView(d.view);
		d.source.restoreOccupied();
		ItemInfo info = d.info;
		info.container = container;
		info.screen = screen;
		info.cellX = cellX;
		info.cellY = cellY;
		target.addViewToCellLayout(d.view, -1, new CellLayout.LayoutParams(cellX, cellY, info.spanX, info.spanY), true);
		dbHelper.updateEntityItem(info.toFavorites(), false);
	}

	public DragController getDragController() {
		return dragController;
	}

	/** Turns picking up items by a long press on or off (off while a panel is open). */
	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public void setLocationListener(AMapLocationListener listener) {
		locationListener = listener;
	}

	/**
	 * Takes one fix from the device's location providers and the place names for it from the
	 * Geocoder, off the main thread, and hands the result to the current listener on the main
	 * thread: an error code when there is no fix (1) or no place for it (2).
	 */
	public void requestLocation() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final AMapLocation result = locate();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (locationListener != null) {
							locationListener.onLocationChanged(result);
						}
					}
				});
			}
		}, "locate").start();
	}

	private AMapLocation locate() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location last = lm.getLastKnownLocation(provider);
				if (last != null && (fix == null || last.getTime() > fix.getTime())) {
					fix = last;
				}
			}
		} catch (SecurityException e) {
			Log.w(TAG, "No location permission", e);
		}
		if (fix == null) {
			return new AMapLocation(LocationManager.NETWORK_PROVIDER, 1);
		}
		try {
			List<Address> places = new Geocoder(this).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (places != null && !places.isEmpty()) {
				Address place = places.get(0);
				return new AMapLocation(fix, place.getCountryName(), place.getAdminArea(), place.getLocality());
			}
		} catch (IOException e) {
			Log.w(TAG, "Geocoder failed", e);
		}
		return new AMapLocation(fix.getProvider(), 2);
	}

	/** Gives every icon label of the pages and the hotseat the colour. */
	public void applyIconTextColor(final int color) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i <= workspace.getPageCount(); i++) {
					CellLayout layout = i < workspace.getPageCount() ? workspace.getPageAt(i) : hotseat.getLayout();
					ShortcutAndWidgetContainer items = layout.getShortcutsAndWidgets();
					for (int j = 0; j < items.getChildCount(); j++) {
						if (items.getChildAt(j) instanceof TextView) {
							((TextView) items.getChildAt(j)).setTextColor(color);
						}
					}
				}
			}
		});
	}

	/** The background colour of the control center, derived from the wallpaper. */
	public void applyControlCenterBgColor(int color) {
		controlCenterBgColor = color;
	}

	public DragLayer getDragLayer() {
		return dragLayer;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public Hotseat getHotseat() {
		return hotseat;
	}

	public View getPageIndicator() {
		return pageIndicator;
	}

	/** The theme whose icons the pages show. */
	private ThemeResources iconTheme;

	@Override
	protected void onResume() {
		super.onResume();
		com.android.launcher.download.update.UpdateChecker.getInstance().onCheckRequested();
		if (applySavedTheme()) {
			bindWorkspace();
		}
	}

	/**
	 * Makes the theme that the theme manager saved the current one. When the icons were drawn
	 * with another theme, the icon cache is emptied so that they come from this one; returns
	 * whether it was.
	 */
	private boolean applySavedTheme() {
		ThemeManager2.getInstance(this).restoreSavedTheme();
		ThemeResources theme = ThemeManager.getInstance(this).getDefaultTheme(this);
		if (theme == iconTheme) {
			return false;
		}
		iconTheme = theme;
		iconCache.flush();
		return true;
	}

	/** The app search over the home screen, while it is shown. */
	private SearchUI searchUI;

	/** Opens the app search over a blurred copy of the home screen; no drags while it is open. */
	public void openSearch() {
		if (searchUI != null) {
			return;
		}
		searchUI = new SearchUI(this);
		searchUI.setUiBackgroud(this);
		searchUI.reload(new AppListSource() {
			@Override
			public List<AppInfo> getApps() {
				return loadLauncherApps();
			}
		});
		dragLayer.addView(searchUI);
		setDraggable(false);
		searchUI.showSearch();
	}

	/** Every installed MAIN/LAUNCHER activity, with its label as the title (a String). */
	private List<AppInfo> loadLauncherApps() {
		PackageManager pm = getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo resolve : pm.queryIntentActivities(main, 0)) {
			AppInfo app = new AppInfo();
			app.title = resolve.loadLabel(pm).toString();
			app.intent = new Intent(Intent.ACTION_MAIN, null);
			app.intent.addCategory(Intent.CATEGORY_LAUNCHER);
			app.intent.setComponent(new ComponentName(resolve.activityInfo.packageName, resolve.activityInfo.name));
			app.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			apps.add(app);
		}
		return apps;
	}

	/** Called when the search has hidden: removes it and lets drags in again. */
	public void finishSearchAnimation() {
		if (searchUI != null) {
			dragLayer.removeView(searchUI);
			searchUI = null;
		}
		setDraggable(true);
	}

	public void sendEvent(String category, String action, String label, long value) {
		GAHelper.getInstance(LauncherApplication.getInstance()).sendEvent(category, action, label, value);
	}
}
