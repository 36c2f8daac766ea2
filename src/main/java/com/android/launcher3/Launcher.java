/*
 * Runs the home screen activity. onCreate wires the drag layer, workspace, hotseat and page dots
 * to one DragController, creates the first two screens on an empty database, applies the saved
 * theme and binds. bindWorkspace rebuilds every page, item, widget and folder from the Screens and
 * Favorites rows, and runs again from onResume when the theme changed. Moves, drops, widget
 * additions and folder changes update both the views and the rows through DBHelper. Other classes
 * reach the activity through the static instance.
 */
package com.android.launcher3;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.launcher.splash.SplashActivity;
import com.android.launcher.statistics.GAHelper;
import com.android.launcher.theme.ThemeIconResolver;
import com.android.launcher.theme.ThemeManager;
import com.android.launcher.theme.LocalThemes;
import com.android.launcher.theme.ThemeResources;
import com.android.launcher.widget.SearchUI;
import com.android.launcher3.controlcenter.ControlCenter;
import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.Favorites;
import com.android.launcher3.db.Screens;
import com.android.launcher3.home.DefaultLauncherHelper;
import com.android.launcher3.sort.SortConstants;
import com.android.launcher3.weather.WeatherWidget;
import com.dalnovex.launcher.ui.BlurManager;
import com.dalnovex.launcher.ui.LauncherToast;
import com.dalnovex.launcher.util.LauncherPrefs;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.niuplay.launcher.R;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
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

	/**
	 * Set in onCreate and never cleared here, so getInstance gives null only before the first
	 * onCreate.
	 */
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
		// Set first, so that views and helpers reaching the activity through getInstance find it.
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
		// Hotseat is both a drop target and a drag listener, so it can open and close its row's
		// columns as a drag starts and ends.
		dragController.addDropTarget(workspace);
		dragController.addDropTarget(hotseat);
		dragController.addDropTarget(deleteTarget);
		dragController.addDragListener(hotseat);
		dragController.addDragListener(deleteTarget);

		dbHelper = DBHelper.getInstance(this);
		// An empty Screens table gets a home page and a widget page, given sequences 0 and 1 by
		// addScreen.
		if (dbHelper.loadAllScreens().isEmpty()) {
			addScreen(SortConstants.HOME_SCREEN_NAME);
			addScreen(SortConstants.WIDGET_SCREEN_NAME);
		}
		dbHelper.loadDefaultFavoritesIfNecessary(0);
		if (LauncherPrefs.isFirstLaunch()) {
			startActivity(new Intent(this, SplashActivity.class));
			LauncherPrefs.setFirstFlag(1);
		}
		// The theme is applied before binding, so the first icons come from it and not from a
		// cache filled earlier.
		applySavedTheme();
		bindWorkspace();
		BlurManager.getInstance(this).startUpdateThread();
	}

	private long addScreen(String name) {
		// The sequence is the current screen count, so a new screen sorts after every existing
		// one: with three screens it gets 3.
		Screens screen = new Screens(dbHelper.generateNewScreenId(), name, dbHelper.loadAllScreens().size(), 0, 0);
		dbHelper.saveEntityItem(screen, false);
		return screen.getId();
	}

	/** Builds the pages from the Screens rows and puts every Favorites row where it says. */
	private void bindWorkspace() {
		// Both the pages and the hotseat's items are cleared first, so a rebind from onResume does
		// not double them.
		workspace.removeAllPages();
		hotseat.getLayout().getShortcutsAndWidgets().removeAllViews();
		// Pages are added in the Screens' sequence order, which sets each page's index.
		List<Screens> screens = new ArrayList<Screens>(dbHelper.loadAllScreens());
		Collections.sort(screens, Screens.BY_SEQUENCE);
		for (Screens screen : screens) {
			workspace.addPage(screen.getId());
		}

		List<Favorites> rows = dbHelper.loadAllFavorites();
		// Folders are read in a first pass, so that apps in the second pass can find theirs by id
		// whatever the row order.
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
				// An app whose container is a folder id goes into that folder; any other container
				// is placed by addInScreen.
				FolderInfo folder = folders.get(app.container);
				if (folder != null) {
					folder.contents.add(app);
				} else {
					addInScreen(createShortcut(app), app);
				}
			} else if (type == ItemInfo.ITEM_TYPE_APPWIDGET) {
				bindAppWidget(row);
			}
		}
		// bindFolders sorts the folders and their contents before the icons are made, so each
		// icon's picture shows its apps in order.
		bindFolders(folders.values());
		for (FolderInfo folder : folders.values()) {
			// Each folder gets an icon view that opens the folder on a tap and picks it up on a
			// long press.
			FolderIcon icon = (FolderIcon) inflater.inflate(R.layout.folder_icon, null);
			icon.bind(folder);
			icon.setOnClickListener(this);
			icon.setOnLongClickListener(this);
			addInScreen(icon, folder);
		}
		// The page dots are rebuilt after the pages exist, since refreshPageIndicator makes one
		// dot per page.
		refreshPageIndicator();
		applyIconTextColor(LauncherPrefs.getAllIconTextColor());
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
			// A row whose intent cannot be parsed is skipped with a warning, and the bind goes on.
			app.intent = Intent.parseUri(row.getIntent(), 0);
		} catch (URISyntaxException e) {
			Log.w(TAG, "Bad intent of item " + row.getId(), e);
			return null;
		}
		// Only intents that name a component get an icon; others keep a null bitmap and show no
		// picture.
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
			// A screen id with no page leaves the item unshown, but its row is kept.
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
		// Every page gets the same pair of dot pictures.
		for (int i = 0; i < workspace.getPageCount(); i++) {
			markers.add(new IndicatorMarker(R.drawable.page_indicator_current, R.drawable.page_indicator_default));
		}
		pageIndicator.addMarkers(markers, false, false);
		// The current page's dot is marked active after all dots are added.
		pageIndicator.setActiveMarker(workspace.getCurrentPage());
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		// The active dot changes only while the dots match the pages, so a change during a rebuild
		// does not index a missing dot.
		if (pageIndicator.getChildCount() == pageCount) {
			pageIndicator.setActiveMarker(page);
		}
	}

	@Override
	public void onVerticalFling(boolean up) {
		if (up) {
			showControlCenter();
		} else {
			openSearch();
		}
	}

	/** Back goes to the topmost panel over the home screen that takes it. */
	@Override
	public void onBackPressed() {
		// The folder overlay is asked first; then the drag layer's children are asked from the
		// topmost down until one takes the key.
		if (folderRoot != null && folderRoot.handleBack(true)) {
			return;
		}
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
		} else if (tag instanceof FolderInfo) {
			openFolder((FolderIcon) v);
		}
	}

	/** Saves the items of the layout that moved. */
	public void onCellLayoutUpdated(CellLayout layout) {
		boolean inHotseat = layout == hotseat.getLayout();
		ShortcutAndWidgetContainer items = layout.getShortcutsAndWidgets();
		for (int i = 0; i < items.getChildCount(); i++) {
			Object tag = items.getChildAt(i).getTag();
			// Only items flagged as moved are written, and the flag is cleared afterwards, so a
			// second call writes nothing.
			if (tag instanceof ItemInfo && ((ItemInfo) tag).requiresDbUpdate) {
				ItemInfo info = (ItemInfo) tag;
				info.container = inHotseat ? ItemInfo.CONTAINER_HOTSEAT : ItemInfo.CONTAINER_DESKTOP;
				// Hotseat items store their column as the screen, so a hotseat item at column 3
				// gets screen 3; page items get their page's screen id.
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
		// Climbs from the pressed view to the child of a ShortcutAndWidgetContainer, so a press
		// inside a widget picks up the widget itself.
		while (item.getParent() instanceof View && !(item.getParent() instanceof ShortcutAndWidgetContainer)) {
			item = (View) item.getParent();
		}
		// There is no drag while drags are off or one is running, and a drag starts only for a
		// view tagged with an ItemInfo that sits in a cell layout.
		if (!draggable || dragController.isDragging() || !(item.getTag() instanceof ItemInfo)
				|| !(item.getParent() instanceof ShortcutAndWidgetContainer)) {
			return false;
		}
		// The item's grandparent is its CellLayout, which becomes the drag's source.
		dragController.startDrag(item, (CellLayout) item.getParent().getParent());
		return true;
	}

	/** Moves a dropped item to its new cells and saves where it stands. */
	void moveItem(DragController.DragObject d, CellLayout target, long container, int screen, int cellX, int cellY) {
		((ShortcutAndWidgetContainer) d.view.getParent()).removeView(d.view);
		// The source's occupancy is rebuilt after the view leaves, so its old cells count as free
		// before the target takes the view.
		d.source.restoreOccupied();
		ItemInfo info = d.info;
		info.container = container;
		info.screen = screen;
		info.cellX = cellX;
		info.cellY = cellY;
		target.addViewToCellLayout(d.view, -1, new CellLayout.LayoutParams(cellX, cellY, info.spanX, info.spanY), true);
		// The row is written here at once rather than through requiresDbUpdate.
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
		// The permission request does not wait for an answer. This lookup runs with what is
		// granted now, and a later grant starts another lookup through onRequestPermissionsResult.
		requestLocationPermission();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final AMapLocation result = locate();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The listener is read when the result arrives, so the result goes to
						// whatever listener is set by then, or nowhere.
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
			// Takes the newest last-known fix among the enabled providers; no new fix is
			// requested.
			for (String provider : lm.getProviders(true)) {
				Location last = lm.getLastKnownLocation(provider);
				if (last != null && (fix == null || last.getTime() > fix.getTime())) {
					fix = last;
				}
			}
		} catch (SecurityException e) {
			// Without permission the fix stays null and error 1 is returned.
			Log.w(TAG, "No location permission", e);
		}
		if (fix == null) {
			// Error 1 carries the network provider's name, since there is no fix to supply one.
			return new AMapLocation(LocationManager.NETWORK_PROVIDER, 1);
		}
		try {
			// Asks for one address; only its country, admin area and locality are passed on.
			List<Address> places = new Geocoder(this).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (places != null && !places.isEmpty()) {
				Address place = places.get(0);
				return new AMapLocation(fix, place.getCountryName(), place.getAdminArea(), place.getLocality());
			}
		} catch (IOException e) {
			Log.w(TAG, "Geocoder failed", e);
		}
		// A Geocoder failure or no address gives error 2 with the fix's provider.
		return new AMapLocation(fix.getProvider(), 2);
	}

	/** Gives every icon label of the pages and the hotseat the colour. */
	public void applyIconTextColor(final int color) {
		// The work is posted to the main thread, so this method may be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The loop runs one step past the last page, and that extra step is the hotseat.
				for (int i = 0; i <= workspace.getPageCount(); i++) {
					CellLayout layout = i < workspace.getPageCount() ? workspace.getPageAt(i) : hotseat.getLayout();
					ShortcutAndWidgetContainer items = layout.getShortcutsAndWidgets();
					for (int j = 0; j < items.getChildCount(); j++) {
						// Only TextView items take the colour, which covers app shortcuts and
						// folder icons.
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

	/** The torch of the control center's flashlight button while it is on. */
	public Camera camera;
	/** False while the control center's flashlight is on. */
	public boolean flashlightOff = true;

	private static final int REQUEST_BIND_APPWIDGET = 11;
	private AppWidgetHost appWidgetHost;
	/** A widget waiting for the user's leave to bind it. */
	private AppWidgetProviderInfo pendingWidget;
	private int pendingWidgetId;

	/** The layer that the panels over the home screen (the control center) are added to. */
	public ViewGroup getRootLayout() {
		return dragLayer;
	}

	/** Opens the control center over the home screen (upward fling, MENU), unless it is open. */
	public void showControlCenter() {
		if (findControlCenter() == null) {
			ControlCenter center = (ControlCenter) inflater.inflate(R.layout.control_center, dragLayer, false);
			// A zero colour from the wallpaper falls back to the one saved in the preferences.
			center.open(this, controlCenterBgColor != 0 ? controlCenterBgColor : LauncherPrefs.getControlCenterBgColor());
		}
	}

	private ControlCenter findControlCenter() {
		// Looks for one control center only, the first among the drag layer's children.
		for (int i = 0; i < dragLayer.getChildCount(); i++) {
			if (dragLayer.getChildAt(i) instanceof ControlCenter) {
				return (ControlCenter) dragLayer.getChildAt(i);
			}
		}
		return null;
	}

	/** MENU opens the control center, or closes it when it is open. */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			ControlCenter center = findControlCenter();
			if (center == null) {
				showControlCenter();
			} else {
				center.close(null);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** The host of the system widgets on the pages, under the host id that DBHelper uses. */
	public AppWidgetHost getAppWidgetHost() {
		if (appWidgetHost == null) {
			// Made on first use with host id 1024; onStart and onStop start and stop its
			// listening.
			appWidgetHost = new AppWidgetHost(this, 1024);
		}
		return appWidgetHost;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The host receives widget updates only between onStart and onStop.
		getAppWidgetHost().startListening();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getAppWidgetHost().stopListening();
	}

	/**
	 * The cells {x, y} that a widget of the provider takes: its minimum size with the default
	 * padding over the cell size of the pages, at least 1 and at most the page.
	 */
	public static int[] getWidgetSpan(Context context, AppWidgetProviderInfo info) {
		CellLayoutSpec spec = LauncherAppState.getInstance().getDeviceProfile().getCellLayoutSpec();
		int countX = (int) spec.numColumns;
		int countY = (int) spec.numRows;
		Launcher launcher = getInstance();
		CellLayout page = launcher != null && launcher.workspace.getPageCount() > 0 ? launcher.workspace.getPageAt(0) : null;
		int cellWidth;
		int cellHeight;
		// Once the first page has been laid out, its cell size plus gap is used. Before that, the
		// size is guessed from the display, dividing the height by one row more than the page has.
		if (page != null && page.cellWidth > 0 && page.cellHeight > 0) {
			cellWidth = page.cellWidth + page.widthGap;
			cellHeight = page.cellHeight + page.heightGap;
		} else {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			cellWidth = dm.widthPixels / countX;
			cellHeight = dm.heightPixels / (countY + 1);
		}
		Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(context, info.provider, null);
		// A 250 by 110 minimum, with 8 padding on each side, over 180 by 200 cells gives ceil(266
		// / 180) = 2 by ceil(126 / 200) = 1.
		int spanX = (int) Math.ceil((info.minWidth + padding.left + padding.right) / (float) cellWidth);
		int spanY = (int) Math.ceil((info.minHeight + padding.top + padding.bottom) / (float) cellHeight);
		// Each span is clamped between 1 and the page size, so a need of 5 columns on a 4-column
		// page becomes 4.
		return new int[] { Math.max(1, Math.min(spanX, countX)), Math.max(1, Math.min(spanY, countY)) };
	}

	/**
	 * Binds a widget of the provider (through the system's dialog when the launcher may not bind
	 * by itself) and places it on the current page.
	 */
	public void addAppWidget(AppWidgetProviderInfo info) {
		// The id is allocated before binding, and each failing path below frees it again.
		int appWidgetId = getAppWidgetHost().allocateAppWidgetId();
		// When binding is allowed, the widget is placed at once; otherwise the id and provider
		// wait in the pending fields for the system dialog's answer.
		if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, info.provider)) {
			completeAddAppWidget(appWidgetId, info);
		} else {
			pendingWidget = info;
			pendingWidgetId = appWidgetId;
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
			startActivityForResult(intent, REQUEST_BIND_APPWIDGET);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A refusal frees the allocated id. Either way the pending widget is cleared, so a later
		// result is ignored.
		if (requestCode == REQUEST_BIND_APPWIDGET && pendingWidget != null) {
			if (resultCode == RESULT_OK) {
				completeAddAppWidget(pendingWidgetId, pendingWidget);
			} else {
				getAppWidgetHost().deleteAppWidgetId(pendingWidgetId);
			}
			pendingWidget = null;
		}
	}

	/** Puts the bound widget on the first free cells of its span on the current page and saves its row. */
	private void completeAddAppWidget(int appWidgetId, AppWidgetProviderInfo info) {
		int[] span = getWidgetSpan(this, info);
		int page = workspace.getCurrentPage();
		// Only the current page is searched; when the span fits nowhere, the id is freed and a
		// toast is shown.
		int[] cell = workspace.getPageAt(page).findVacantCell(0, 0, span[0], span[1], null);
		if (cell[0] < 0) {
			getAppWidgetHost().deleteAppWidgetId(appWidgetId);
			LauncherToast.getInstance().show(this, R.string.no_room_for_widget);
			return;
		}
		ItemInfo item = new ItemInfo();
		// The id comes from DBHelper before the row is saved, and the screen is the current page's
		// screen id.
		item.id = dbHelper.generateNewItemId();
		item.itemType = ItemInfo.ITEM_TYPE_APPWIDGET;
		item.screen = (int) workspace.getScreenIdForPage(page);
		item.cellX = cell[0];
		item.cellY = cell[1];
		item.spanX = span[0];
		item.spanY = span[1];
		item.title = info.label;
		item.appWidgetId = appWidgetId;
		dbHelper.saveEntityItem(item.toFavorites(), false);
		addInScreen(createAppWidgetView(info, item), item);
	}

	/** Puts back a saved system widget; one whose provider is gone is left out. */
	private void bindAppWidget(Favorites row) {
		// Only the view is left out; the row stays in the database.
		AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(row.getAppWidgetId());
		if (info == null) {
			Log.w(TAG, "No provider for widget " + row.getAppWidgetId() + " of item " + row.getId());
			return;
		}
		ItemInfo item = new ItemInfo();
		item.readFrom(row);
		addInScreen(createAppWidgetView(info, item), item);
	}

	private View createAppWidgetView(AppWidgetProviderInfo info, ItemInfo item) {
		AppWidgetHostView view = getAppWidgetHost().createView(this, item.appWidgetId, info);
		view.setTag(item);
		return view;
	}

	/**
	 * The control center's weather entry: saves a weather widget row (item type 1 without an
	 * intent, the span of WeatherWidget.getWeatherWidgetInfo) on the first free cells of the
	 * current page and shows it there as the start does (bindWeatherWidget).
	 */
	public void addInternalWidget() {
		WeatherWidgetInfo info = WeatherWidget.getWeatherWidgetInfo();
		int page = workspace.getCurrentPage();
		// As with system widgets, only the current page is searched for room.
		int[] cell = workspace.getPageAt(page).findVacantCell(0, 0, info.spanX, info.spanY, null);
		if (cell[0] < 0) {
			LauncherToast.getInstance().show(this, R.string.no_room_for_widget);
			return;
		}
		ItemInfo item = new ItemInfo();
		item.id = dbHelper.generateNewItemId();
		item.container = info.container;
		item.itemType = info.itemType;
		item.screen = (int) workspace.getScreenIdForPage(page);
		item.cellX = cell[0];
		item.cellY = cell[1];
		item.spanX = info.spanX;
		item.spanY = info.spanY;
		dbHelper.saveEntityItem(item.toFavorites(), false);
		// The preference records that a weather widget now exists on the pages.
		LauncherPrefs.setWeatherWidgetExist(true);
		bindWeatherWidget(item);
	}

	/** The theme whose icons the pages show. */
	private ThemeResources iconTheme;

	@Override
	protected void onResume() {
		super.onResume();
		com.android.launcher.download.update.UpdateChecker.getInstance().onCheckRequested();
		DefaultLauncherHelper.showSetDefaultDialog(this);
		// Only a theme change rebinds, since the icon cache was flushed and every icon must be
		// drawn again.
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
		// The theme saved by the theme manager is restored first, so getCurrentTheme returns it.
		LocalThemes.getInstance(this).restoreSavedTheme();
		ThemeResources theme = ThemeManager.getInstance(this).getCurrentTheme(this);
		// Themes are compared by identity, so the same ThemeResources object means nothing
		// changed.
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
		// A second open while the search is shown does nothing.
		if (searchUI != null) {
			return;
		}
		searchUI = new SearchUI(this);
		searchUI.setUiBackground(this);
		// The search loads apps through this source, which queries the package manager each time
		// it is asked.
		searchUI.reload(new AppListSource() {
			@Override
			public List<AppInfo> getApps() {
				return loadLauncherApps();
			}
		});
		dragLayer.addView(searchUI);
		setDraggable(false);
		// The view is added and drags are turned off before the search shows itself.
		searchUI.showSearch();
	}

	/** Every installed MAIN/LAUNCHER activity, with its label as the title (a String). */
	private List<AppInfo> loadLauncherApps() {
		PackageManager pm = getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		// Each resolved activity gets an explicit component, so the intent launches that one
		// activity.
		for (ResolveInfo resolve : pm.queryIntentActivities(main, 0)) {
			AppInfo app = new AppInfo();
			app.title = resolve.loadLabel(pm).toString();
			app.intent = new Intent(Intent.ACTION_MAIN, null);
			app.intent.addCategory(Intent.CATEGORY_LAUNCHER);
			app.intent.setComponent(new ComponentName(resolve.activityInfo.packageName, resolve.activityInfo.name));
			// The flags open the app in its own task and let the system reset that task when it is
			// brought forward.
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
		// Drags are turned back on even when no search was shown.
		setDraggable(true);
	}

	public void sendEvent(String category, String action, String label, long value) {
		GAHelper.getInstance(LauncherApplication.getInstance()).sendEvent(category, action, label, value);
	}

	private static final int REQUEST_LOCATION = 1;

	/** Asks for the location permission when it is missing; a grant locates again. */
	private void requestLocationPermission() {
		// Below API 23, permissions are granted at install, so nothing is asked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_LOCATION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result, coarse location, is checked before locating again.
		if (requestCode == REQUEST_LOCATION && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			requestLocation();
		}
	}

	// Folders: the model's folder list, the folder overlay (made on the first open, when the home
	// screen has been laid out), moving apps into a folder and dissolving one.

	private final LauncherModel model = new LauncherModel();
	private FolderRootLayout folderRoot;
	private View folderBackground;

	public LauncherModel getModel() {
		return model;
	}

	/**
	 * Puts the folders in the model in the order of their pages and cells, those of the hotseat
	 * last, with their apps in order.
	 */
	private void bindFolders(Collection<FolderInfo> folders) {
		// The model's own list is refilled in place, so anything holding that list sees the new
		// folders.
		List<FolderInfo> list = model.getFolderInfos();
		list.clear();
		list.addAll(folders);
		// Positions use the first page's column count, or 1 when there are no pages.
		int columns = workspace.getPageCount() > 0 ? workspace.getPageAt(0).getCountX() : 1;
		for (FolderInfo folder : list) {
			folder.sortContents();
			// On a 4-column page, a folder at cellX 1, cellY 2 gets position 9.
			folder.position = folder.cellY * columns + folder.cellX;
		}
		Collections.sort(list, new Comparator<FolderInfo>() {
			@Override
			public int compare(FolderInfo a, FolderInfo b) {
				// Hotseat folders sort after every page, and a negative index for a screen without
				// a page sorts first.
				int pageA = a.container == ItemInfo.CONTAINER_HOTSEAT ? Integer.MAX_VALUE : workspace.getPageIndexForScreen(a.screen);
				int pageB = b.container == ItemInfo.CONTAINER_HOTSEAT ? Integer.MAX_VALUE : workspace.getPageIndexForScreen(b.screen);
				return pageA != pageB ? (pageA < pageB ? -1 : 1) : a.position - b.position;
			}
		});
	}

	/** The window point of the middle of a cell of the current page, given as cellY * columns + cellX. */
	public int[] getLocationForPosition(int position) {
		CellLayout page = workspace.getCurrentDropLayout();
		int[] point = new int[2];
		// Position 9 on a 4-column page is cell 1, 2; the centre of that cell is then moved by the
		// page's window offset.
		page.cellToCenterPoint(position % page.getCountX(), position / page.getCountX(), 1, 1, point);
		int[] origin = new int[2];
		page.getLocationInWindow(origin);
		point[0] += origin[0];
		point[1] += origin[1];
		return point;
	}

	/** Opens the folder overlay on the icon's folder, over a blurred copy of the home screen. */
	public void openFolder(FolderIcon icon) {
		// The background view and the overlay are made once and added to the drag layer in that
		// order, so the overlay draws above the background.
		if (folderRoot == null) {
			folderBackground = new View(this);
			dragLayer.addView(folderBackground, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			folderRoot = (FolderRootLayout) inflater.inflate(R.layout.folder_root, dragLayer, false);
			dragLayer.addView(folderRoot);
		} else if (folderRoot.getVisibility() == View.VISIBLE) {
			return;
		}
		int[] origin = new int[2];
		icon.getLocationInWindow(origin);
		// The overlay opens from the icon's centre, in window coordinates.
		origin[0] += icon.getWidth() / 2;
		origin[1] += icon.getHeight() / 2;
		// Drags stay off while the overlay is open.
		setDraggable(false);
		folderBackground.setVisibility(View.VISIBLE);
		folderRoot.setVisibility(View.VISIBLE);
		folderRoot.openFolder(icon, folderBackground, origin);
	}

	/** The apps of the pages, the hotseat and the folders. */
	List<AppInfo> getHomeApps() {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		// Collects the pages first, then the hotseat as the extra loop step, then each folder's
		// apps in model order.
		for (int i = 0; i <= workspace.getPageCount(); i++) {
			CellLayout layout = i < workspace.getPageCount() ? workspace.getPageAt(i) : hotseat.getLayout();
			ShortcutAndWidgetContainer items = layout.getShortcutsAndWidgets();
			for (int j = 0; j < items.getChildCount(); j++) {
				if (items.getChildAt(j).getTag() instanceof AppInfo) {
					apps.add((AppInfo) items.getChildAt(j).getTag());
				}
			}
		}
		for (FolderInfo folder : model.getFolderInfos()) {
			apps.addAll(folder.contents);
		}
		return apps;
	}

	/** Moves the apps into the folder from their cells or other folders, and saves where they are. */
	void addToFolder(FolderInfo folder, List<AppInfo> apps) {
		for (AppInfo app : apps) {
			// An app already in the target folder is left where it is.
			if (folder.contents.contains(app)) {
				continue;
			}
			FolderInfo from = null;
			for (FolderInfo other : model.getFolderInfos()) {
				// Every folder is searched, so an app is taken out of whichever folder held it.
				if (other.contents.remove(app)) {
					from = other;
				}
			}
			if (from != null) {
				refreshFolder(from);
			} else {
				// An app in no folder is taken off its page or the hotseat instead.
				removeItemView(app);
			}
			// add sets the folder as the container and the next index as the cells before the row
			// is written.
			folder.add(app);
			dbHelper.updateEntityItem(app.toFavorites(), false);
		}
		// The target folder is redrawn once, after all the apps are moved.
		refreshFolder(folder);
	}

	private void refreshFolder(FolderInfo folder) {
		FolderIcon icon = folder.getFolderIcon();
		if (icon != null) {
			icon.updatePicture();
			// Also refreshes the folder's overlay page, making the page first if the folder was
			// never opened.
			icon.getFolder().refresh();
		}
	}

	/** Takes the view of the item off its page or the hotseat. */
	private void removeItemView(ItemInfo info) {
		for (int i = 0; i <= workspace.getPageCount(); i++) {
			CellLayout layout = i < workspace.getPageCount() ? workspace.getPageAt(i) : hotseat.getLayout();
			ShortcutAndWidgetContainer items = layout.getShortcutsAndWidgets();
			for (int j = 0; j < items.getChildCount(); j++) {
				if (items.getChildAt(j).getTag() == info) {
					items.removeViewAt(j);
					// Occupancy is rebuilt right after the removal, so the freed cells can be used
					// again.
					layout.restoreOccupied();
					return;
				}
			}
		}
	}

	/**
	 * Puts the apps of the dragged folder on free cells, those of its own page nearest to where it
	 * stood first (the current page for a hotseat folder), and deletes the folder's row.
	 */
	void dissolveFolder(DragController.DragObject d) {
		FolderInfo folder = (FolderInfo) d.info;
		((ViewGroup) d.view.getParent()).removeView(d.view);
		// The source's occupancy is rebuilt after the folder's view is taken off, so the folder's
		// own cell counts as free for its apps.
		d.source.restoreOccupied();
		boolean inHotseat = folder.container == ItemInfo.CONTAINER_HOTSEAT;
		int start = inHotseat ? workspace.getCurrentPage() : workspace.getPageIndexForScreen(folder.screen);
		int[] near = new int[2];
		// The search starts near the folder's old cell on its page, or near cell 0, 0 of the
		// current page for a hotseat folder.
		workspace.getPageAt(start).cellToCenterPoint(inHotseat ? 0 : folder.cellX, inHotseat ? 0 : folder.cellY, 1, 1, near);
		for (AppInfo app : folder.contents) {
			int[] cell = new int[] { -1, -1 };
			int page = start;
			// Pages are tried in turn from the start page, wrapping around: with 3 pages and start
			// 2, the order is pages 2, 0 and 1. Only the first page is searched near the point.
			for (int i = 0; i < workspace.getPageCount() && cell[0] < 0; i++) {
				page = (start + i) % workspace.getPageCount();
				workspace.getPageAt(page).findVacantCell(i == 0 ? near[0] : 0, i == 0 ? near[1] : 0, 1, 1, cell);
			}
			// When every page is full, a new screen and page are added and the app goes to its
			// cell 0, 0.
			if (cell[0] < 0) {
				long screen = addScreen(null);
				workspace.addPage(screen);
				refreshPageIndicator();
				page = workspace.getPageCount() - 1;
				cell[0] = cell[1] = 0;
			}
			app.container = ItemInfo.CONTAINER_DESKTOP;
			app.screen = (int) workspace.getScreenIdForPage(page);
			app.cellX = cell[0];
			app.cellY = cell[1];
			dbHelper.updateEntityItem(app.toFavorites(), false);
			addInScreen(createShortcut(app), app);
		}
		folder.contents.clear();
		// The apps' rows were rewritten above, so deleting the folder's row leaves them on the
		// pages.
		dbHelper.deleteFavorites(folder.id, false);
		model.getFolderInfos().remove(folder);
		// The list is copied, so removing the folder's page targets does not disturb the loop.
		for (DropTarget target : new ArrayList<DropTarget>(dragController.getDropTargets())) {
			if (target instanceof Folder && ((Folder) target).info == folder) {
				dragController.getDropTargets().remove(target);
			}
		}
		// No longer in the hotseat: the hotseat closes the folder's slot when the drag ends.
		folder.container = ItemInfo.CONTAINER_DESKTOP;
	}
}
