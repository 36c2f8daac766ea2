/*
 * Builds a default launcher layout and saves it as Favorites records. Launchable activities are
 * loaded into allAppMap, and the sort rules come from the allsort, homesort and favoritesort
 * tables of a SQLite database. sort() runs the placement steps in a fixed order and then saves
 * through DBHelper. allAppMap is the shared pool: addAppFavorite removes each placed app and
 * hasAppEntry checks against it, so a later step skips apps already placed. Home slots, favorites
 * and system apps fill the home screen, folders go on screen 2, and reset() clears the run's
 * collections for the single instance shared through getInstance.
 */
package com.android.launcher3.sort;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.launcher3.CellLayoutSpec;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.FolderInfo;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.WeatherWidgetInfo;
import com.android.launcher3.db.DBHelper;
import com.android.launcher3.db.DBManager;
import com.android.launcher3.db.Favorites;
import com.android.launcher3.weather.WeatherWidget;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class SortLogic {
	private SQLiteDatabase database = null;
	private  PackageManager packageManager = null;
	private  Context context = null;
	/**
	 * Pool of unplaced launchable activities keyed "package/class"; filled by loadAllApps and
	 * shrunk by addAppFavorite, so membership means not yet placed.
	 */
	private HashMap<String , AppEntry> allAppMap = null;
	/**
	 * Folder id to its apps; ids are 1-based indexes into folderNames, and id 1 is the system-app
	 * folder that buildRemainList seeds through putFolder.
	 */
	private HashMap<Integer , ArrayList<AppEntry>> folderMap = null;
	/**
	 * Maps String.hashCode of a package name to its folder id as read from allsort;
	 * buildRemainList looks apps up by the same hash.
	 */
	private  HashMap<Integer, Integer> packageFolderIds = null;
	/**
	 * Folder titles; folderNames[i] names folder id i + 1.
	 */
	private String[] folderNames = null;
	/**
	 * Home slot id to that slot's candidate component strings; the first candidate still in the
	 * pool wins the slot.
	 */
	private HashMap<Integer, ArrayList<String>> homeSortLists = null;
	private boolean flag = false;
	private boolean done = false;
	private DBHelper dbHelper = null;
	private int mMaxX; 
	private int mMaxY; 
	/**
	 * Records built during one run, in placement order; saved by saveFavorites and cleared by
	 * reset.
	 */
	private ArrayList<Favorites> favorites = null;
	/**
	 * Preferred apps from favoritesort, at most one per package; an entry is dropped when a home
	 * slot takes the same package or when placeEmptyApp uses it.
	 */
	private ArrayList<AppEntry> favoriteApps = null;
	/**
	 * Home slot ids that got no app, in ascending order; fillEmptyPositions consumes them from the
	 * end.
	 */
	private ArrayList<Integer> emptyPositions = null;
	
    /**
     * Built lazily by ensureSystemAppList from the pool's system apps; null means rebuild on next
     * use, while an empty list is reused as it is.
     */
    private ArrayList<AppEntry> systemAppList;
    /**
     * Unplaced apps with no allsort folder, plus members of folders too small to be created.
     */
    private ArrayList<AppEntry> remainList;
    /**
     * Container id of the placed system-app folder; placeRemainApps appends to it only when
     * nonzero.
     */
    private int firstFolderId;
	private List<ResolveInfo> resolveInfos;
	private static SortLogic instance = null;
	
	private SortLogic(Context context) {
		this.context = context;
		// Opens the sort database; the grid size below comes from LauncherAppState's device
		// profile, which must already be available.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.getDbPath(context) + "/" + DBManager.SORT_DB_NAME, null);
		packageManager = context.getPackageManager();
		dbHelper = DBHelper.getInstance(context);
		CellLayoutSpec spec = LauncherAppState.getInstance().getDeviceProfile().getCellLayoutSpec();
		// mMaxX, the column count, drives every desktop cell computation; mMaxY is only logged.
		mMaxX = (int) spec.numColumns;
		mMaxY = (int) spec.numRows;
		Log.i("SortLogic", "mMaxX = " + mMaxX + " mMaxY = "  + mMaxY);
		favorites = new ArrayList<Favorites>();
		allAppMap = new HashMap<String, AppEntry>();
		favoriteApps = new ArrayList<AppEntry>();
		folderMap = new HashMap<Integer, ArrayList<AppEntry>>();
		folderNames = this.context.getResources().getStringArray(R.array.folder_name_sort);	
		
		homeSortLists = new HashMap<Integer, ArrayList<String>>();
		
		emptyPositions = new ArrayList<Integer>();
	}
	
	public void setFlag(boolean flag){
		this.flag = flag;
	}
	
	public static synchronized SortLogic getInstance(Context context) {
		// Creates the instance on the first call; later calls ignore their context and return the
		// same object.
		if (instance == null) {
			instance = new SortLogic(context);
		}
		return instance;
	}
	
	public  void sort(){
		setFlag(false);
		
		// The pool must be loaded first, because loadFavoriteSort and placeHomeSortApps keep only
		// components already in allAppMap.
		loadAllApps();
		loadSortData(); 
		
		addWeatherWidget();
		
		// Home slots go first so that fillEmptyPositions knows which slots are still open and
		// favorites taken by a slot are already dropped.
		placeHomeSortApps();
		fillEmptyPositions();
		// Counting starts at 1 because favorite slot 0 would be cell (0,2), which home slot 5 uses
		// when mMaxX is 4.
		placeFavoritesAndSystem(1); 
		
		// Runs after all home-screen placements, so only apps still in the pool are grouped into
		// folders or the remain list.
		buildRemainList();
		placeFolders();
		placeRemainApps();
		
		// Saving must precede reset, which clears the records list.
		saveFavorites(favorites);
		reset();
	}
	
	public void loadSortData(){ 
		loadAllSort();
		loadHomeSort();
		loadFavoriteSort();
	}
	

	private void loadFavoriteSort() { 
		Cursor cursor = database.query("favoritesort", null, null, null, null, null, null);
		String className ;
		String packageName = null;
		while (cursor.moveToNext()) {
			try {
				packageName = cursor.getString(cursor.getColumnIndex(FavoriteSortColumns.PACKAGE_NAME));
				// The package's launch activity decides the component; packages without a launch
				// intent are skipped, and hasAppEntry drops components not in the pool, such as
				// excluded launcher activities.
				className = getLaunchClassName(packageName); 
				if (className != null) {
					if (hasAppEntry(packageName, className)) {
						ComponentName cn = new ComponentName(packageName,className);
						String appName = packageManager.getActivityInfo(cn, 0).loadLabel(packageManager).toString();
						Log.i("SortLogic","@@@@@@@@@@@@@@Favorite AppName = " + appName);
						
						AppEntry ae = new AppEntry(this,appName,cn);
						// Keeps only the first entry for each package.
						if (indexOfFavorite(cn.getPackageName()) == -1 )
						favoriteApps.add(ae);  // favoriteApps中不应该包含文件夹
						
					} else {
						continue;
					}
				}
			} catch (NameNotFoundException e) {
				// A component that cannot be resolved is logged and its row skipped.
				Log.e("SortLogic", packageName + " Not Found ");
			}
		}
		cursor.close();
		
	}
	
	private int  placeFavoriteApps(int faveriteCount) {
		if (favoriteApps.size() > 0) {
			for (int k = 0; k < favoriteApps.size(); k++) {
				// Slots are counted from the caller's start up to 7, and slot n goes to column n %
				// mMaxX, row n / mMaxX + 2; with mMaxX = 4, slot 1 is (1,2) and slot 7 is (3,3).
				// Favorites beyond slot 7 are not placed, and the returned count is capped at 8.
				if (faveriteCount < 8) {
					AppEntry ai = favoriteApps.get(k);					
					addAppFavorite(ai, faveriteCount % mMaxX,faveriteCount/mMaxX + 2 , SortConstants.SCREEN_HOME ,ItemInfo.CONTAINER_DESKTOP);
					++faveriteCount;
				} else {
					faveriteCount = 8;
					break;
				}
			}
		}
		return faveriteCount;
	}

	private void loadHomeSort() {
		Cursor cursor = database.query("homesort", null, null, null, null,null, "id asc");
		int packagenameIndex = cursor.getColumnIndexOrThrow(HomeSortColumns.PACKAGE_NAME);
		int idIndex = cursor.getColumnIndexOrThrow(HomeSortColumns.ID);
		if (cursor != null && cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				String packageName = cursor.getString(packagenameIndex);
				int id = cursor.getInt(idIndex);
				// Rows sharing an id become that slot's candidate list, in cursor order; each
				// packagename value is an encoded component string for splitComponent.
				if (homeSortLists.containsKey(id)) {
					ArrayList<String> list = homeSortLists.get(id);
					list.add(packageName);
				} else {
					ArrayList<String> list = new ArrayList<String>();
					homeSortLists.put(id, list);
					list.add(packageName);
				}
			} 
		}
		cursor.close();
	} 

	private void loadAllSort() {
		// Rebuilt on every load; the packagename column is read as an int holding a package-name
		// hash, and for a repeated hash the last row wins.
		packageFolderIds = new HashMap<Integer, Integer>();
		Cursor cursor = database.query("allsort", null, null, null, null,null, null);
		int folderId_idx = cursor.getColumnIndex(AllSortColumns.FOLDER_ID);
		int pkgId_idx = cursor.getColumnIndex(AllSortColumns.PACKAGE_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {			
				int folderId = cursor.getInt(folderId_idx);
				int packageId = cursor.getInt(pkgId_idx);
				packageFolderIds.put(packageId, folderId);
			} 
		}
		cursor.close();
	}  
	
	public void placeHomeSortApps(){ 
		// Slot ids 1 to 5 are the fixed home positions; each takes the first candidate whose
		// component is still in the pool.
		for (int id = 1; id <= 5; id++) {
			ArrayList<String> list = homeSortLists.get(id); 
			AppEntry ai = null;
			if(list != null && list.size()>0){	 
				for (int i = 0; i < list.size(); i++) {
					try {
						String encodedString = list.get(i);
						String[] splited = splitComponent(encodedString);
						// splitComponent must yield the package then the class; a string with no
						// closing bracket makes it throw StringIndexOutOfBoundsException, which
						// this loop does not catch.
						if (hasAppEntry(splited[0], splited[1])) {
							ComponentName cn = new ComponentName(splited[0], splited[1]);
							String appName = packageManager.getActivityInfo(cn, 0).loadLabel(packageManager).toString();	
							ai = new AppEntry(this,appName,cn);
							 
							 // The same package is dropped from favoriteApps so the favorite steps
							 // do not place it again.
							 int index = indexOfFavorite(cn.getPackageName());
							 if (index != -1){
								 favoriteApps.remove(index);
							 }
							break;
						} else {
							continue;
						}
					} catch (NameNotFoundException e) {
						// 找不到的应用跳过
					}
				}
			} else {
				ai = null;
			}
			if (ai != null) {
				// Slots 1 to 4 go in the hotseat at cellX id-1 on screen id-1. With mMaxX = 4,
				// slot 5 lands at (0,2).
				if (id<= DeviceProfile.HOTSEAT_CELLS){
					addAppFavorite(ai, id -1 , 0, id -1, ItemInfo.CONTAINER_HOTSEAT);
				} else { 
					addAppFavorite(ai, (id -1) % mMaxX,id /mMaxX +1 , SortConstants.SCREEN_HOME ,ItemInfo.CONTAINER_DESKTOP);
				}
			} else {
				// The slot stays open for fillEmptyPositions.
				emptyPositions.add(id); 
			} 
		}
	}
	
	/**
	 * Returns the index of the first favorite with this package, or -1; only packages are
	 * compared, not classes.
	 */
	private int indexOfFavorite(String packageName) {
		int size = favoriteApps.size();
		for (int i=0; i<size; i++){
			if (packageName.equals(favoriteApps.get(i).component.getPackageName())){
				return i;
			}
		}
		return -1;
	}
	
	private void fillEmptyPositions() {

		Log.i("SortLogic", "@@@@@@@@@@@@@@@ emptyPosition.size( ) = " + emptyPositions.size());
		if (emptyPositions.size() > 0) {
			int num = emptyPositions.size();
			// Indexes run from the last empty slot back to the first, so a removal in
			// placeEmptyApp never shifts an entry still to be visited; empty slots [2,5] try 5
			// first, then 2.
			for (int i = 0; i < num; i++) {

				if (favoriteApps.size() > 0) {
					placeEmptyApp(favoriteApps, num - (i + 1));
				} else {
					// Built once the favorites have run out, so it holds none of those just placed.
					ensureSystemAppList();
					placeEmptyApp(systemAppList, num - (i + 1));
				}
			} 
			// Set to null so placeFavoritesAndSystem rebuilds the system list from the pool as it
			// stands after these placements.
			if (systemAppList != null) {
				systemAppList.clear();
			}
			systemAppList = null;
		}
	}
	
	public void placeFavoritesAndSystem(int firstSlot){
		Log.i("SortLogic","emptyPosition.size = " + emptyPositions.size());
		int	faveriteCount =firstSlot;
 	
		faveriteCount = placeFavoriteApps(faveriteCount);
		Log.i("SortLogic","####faveriteCount = " + faveriteCount);
		// System apps fill whatever favorite slots remain below 8.
		if (faveriteCount < 8) {
			ensureSystemAppList();
			placeListApps(systemAppList, faveriteCount);
		}
		// Cleared but kept non-null; buildRemainList hands this same list to putFolder as folder
		// 1, so apps allsort assigns to folder 1 are added to it.
		if (systemAppList != null) {
			systemAppList.clear();
		}
	}
	
	private void ensureSystemAppList() {
		// Built once from pool entries whose package has FLAG_SYSTEM, in HashMap iteration order;
		// a non-null list is reused unchanged.
		if (systemAppList == null) {
			systemAppList = new ArrayList<AppEntry>();
			if (allAppMap.size() != 0) {
				Iterator<Map.Entry<String, AppEntry>> iter1 = allAppMap.entrySet()
						.iterator();
				while (iter1.hasNext()) {
					Map.Entry<String, AppEntry> entry = iter1
							.next();
					AppEntry ai = entry.getValue();
					String packagename = ai.component.getPackageName();
					if (isSystemApp(packagename)) {
						systemAppList.add(ai);
					}
				} 
			}
		}
	}
	
	public  void buildRemainList(){
		remainList = new ArrayList<AppEntry>();  // 不算桌面应用和系统应用,其余的应用
		// At this point the list is empty or newly created, so folder 1 only gains the apps
		// allsort assigns to it.
		putFolder(systemAppList, 1); // 系统应用
		Iterator<Map.Entry<String, AppEntry>> iter = allAppMap.entrySet().iterator(); 	//  循环allAppBuffer   去掉了 收藏夹 里面的 以及系统应用里面的
		Log.i("SortLogic","allAppBuffer.size() = " + allAppMap.size());
		while (iter.hasNext()) {
			Map.Entry<String, AppEntry> entry = iter.next();
			AppEntry ai = entry.getValue(); 
			int key = ai.component.getPackageName().hashCode(); // 每个APP的 packagename 的 hash值
			// Apps with no allsort row go to remainList; the rest are grouped under their folder
			// id, with the list created on first use.
			if (!packageFolderIds.containsKey(key)) {
				remainList.add(ai);
				
			} else {
				int folderid = packageFolderIds.get(key);
				if (!folderMap.containsKey(folderid)) {     // 将相应的文件夹编号放入
					Log.i("SortLogic","文件夹个数 folderMap.size  = " + folderMap.size());
					ArrayList<AppEntry> appList = new ArrayList<AppEntry>();
					appList.add(ai);
					folderMap.put(folderid, appList);// 每个文件夹里面的相应的APP
				} else {            
					ArrayList<AppEntry> list = folderMap.get(folderid);
					list.add(ai);
				}       
			}
		}
		
	}
	
	private void putFolder(ArrayList<AppEntry> list ,int index) {
		// A null list becomes an empty one so the folder id is still registered.
		if (list == null) {
			list = new ArrayList<AppEntry>();
		}
		folderMap.put(index, list);  // 系统应用 
	}
	
	public void placeFolders() {
		int folderCount = 0;    // 添加文件夹的个数
		   
		// Only ids that have a name in folderNames are considered; an id above folderNames.length
		// never becomes a folder.
		for (int i = 0; i < folderNames.length; i++) {
			if (folderMap.containsKey(i + 1)) { // 存在这个文件name
				ArrayList<AppEntry> list = folderMap.get(i + 1); // 拿到list
				// A list with one app is placed loose instead of in a folder; an empty one makes no folder.
				if (list.size() <= 1) {    // 放到 remain 应用 
					remainList.addAll(list);
				} else {
					// Folders fill screen 2 left to right from row 0; with mMaxX = 4 the third
					// folder sits at (2,0) and the fifth at (0,1).
					int containerid = addFolderFavorite(folderNames[i],
						 folderCount% mMaxX, folderCount/mMaxX ,2); 
					 Log.i("SortLogic","containerid = " + containerid);
					 // Recorded only when folder 1 holds at least two apps.
					 if (i+1 == 1){   // 系统应用文件夹
						 firstFolderId = containerid;
					 }
					 folderCount ++;   
					 
					 for (int k = 0; k < list.size(); k++) {
						AppEntry ai = list.get(k);
						// The returned id is the container; app k gets cell (k % COLUMNS, k /
						// COLUMNS) and page k / (COLUMNS * COLUMNS), so if COLUMNS were 3, k = 10
						// gives cell (1,3) on page 1.
						addAppFavorite(ai, k%FolderInfo.COLUMNS, k/FolderInfo.COLUMNS, k/(FolderInfo.COLUMNS * FolderInfo.COLUMNS), containerid);
					} 
				}
			}
		}
	}
	
	public void placeRemainApps(){
		if(systemAppList == null){
			systemAppList = new ArrayList<AppEntry> ();
		}
		// Appending continues after the apps folder 1 already holds, so its size is the next cell
		// index.
		int systemSize = folderMap.containsKey(1) ? folderMap.get(1).size() : 0;
		Log.i("SortLogic","systemSize = "+ systemSize + " remainAppList = " + remainList.size());
		for(int i = 0 ;i<remainList.size();i++){
			AppEntry ai = remainList.get(i);
			String packagename = ai.component.getPackageName();
			String className = ai.component.getClassName();
			// Only system apps still in the pool join folder 1, and only once that folder was
			// placed; non-system remaining apps get no record here.
			if(firstFolderId != 0 && isSystemApp(packagename) && hasAppEntry(packagename, className)){
				Log.i("SortLogic","packageName = " + packagename + " name = " + ai.label + " size  = " + systemAppList.size());
				addAppFavorite(ai,systemSize%FolderInfo.COLUMNS, systemSize /FolderInfo.COLUMNS, systemSize /(FolderInfo.COLUMNS * FolderInfo.COLUMNS),firstFolderId); // 第一个文件夹里面
				systemSize ++; 
			} 
		}
		// Logs whatever the pool still holds, that is, apps left without a record.
		for (Iterator iterator = allAppMap.entrySet().iterator(); iterator.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();				
			 AppEntry ai = (AppEntry)entry.getValue();
			 Log.i("SortLogic","appActivity = " + (String)entry.getKey() + " 应用名字 : " + ai.label);
		}
	}
	
	private  boolean isSystemApp(String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packagename, 0);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return true;
			} else {
				return false;
			}
		} catch (NameNotFoundException e) {
		}
		return false;
	}
	
	private void addWeatherWidget() {
		WeatherWidgetInfo wi = WeatherWidget.getWeatherWidgetInfo();  	
		Log.i("SortLogic",wi.toString());
		
		// The widget record takes cell (0,0) on the home screen with the widget's own span, and is
		// added before any app record.
		Favorites widgetFavorite = new Favorites();
		widgetFavorite.setId(LauncherAppState.getInstance().getLauncherProvider().generateNewItemId());
		widgetFavorite.setContainer((int) wi.container);
		widgetFavorite.setScreen(SortConstants.SCREEN_HOME);
		widgetFavorite.setCellX(0);
		widgetFavorite.setCellY(0);
		widgetFavorite.setSpanX(wi.spanX);
		widgetFavorite.setSpanY(wi.spanY);
		widgetFavorite.setAppWidgetId(wi.appWidgetId);
		widgetFavorite.setItemType(wi.itemType);
		favorites.add(widgetFavorite);
		
		LauncherPrefs.setWeatherWidgetExist(true);
	}

	private String getLaunchClassName(String packageName) {
		String className;
		// Returns the class of the package's launch intent, or null when the package has none.
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			ComponentName component = intent.getComponent();
			className = component.getClassName();
		} else {
			className = null;
		}
		return className;
	}

	/**
	 * Appends a 1x1 application record with a new item id, whose intent launches the component as
	 * a new task, serialized with toUri(0).
	 */
	private synchronized void  addAppFavorite(AppEntry ai,
			int cellX, int cellY, int screen, int containerId) {
		Favorites appFavorite = new Favorites();
		appFavorite.setId(LauncherAppState.getInstance().getLauncherProvider().generateNewItemId());
		appFavorite.setContainer(containerId);
        appFavorite.setScreen(screen);
        appFavorite.setCellX(cellX);
        appFavorite.setCellY(cellY);
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER); 
        intent.setComponent(ai.component);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        appFavorite.setIntent(intent.toUri(0));
        appFavorite.setTitle(ai.label);
        appFavorite.setItemType(ItemInfo.ITEM_TYPE_APPLICATION);
        appFavorite.setSpanX(1);
        appFavorite.setSpanY(1);
		favorites.add(appFavorite);
        // Removing the app from the pool is what makes hasAppEntry and every later step skip it.
        allAppMap.remove(ai.component.getPackageName() + "/" + ai.component.getClassName());
        
	}
	/**
	 * The new item id, cast to int, is the container id for the folder's apps.
	 */
	private synchronized int addFolderFavorite(String title, int cellX ,int cellY ,int screen) {
		Favorites folderFavorite = new Favorites(); 
		long id = LauncherAppState.getInstance().getLauncherProvider().generateNewItemId();
		folderFavorite.setId(id);
		folderFavorite.setContainer(ItemInfo.CONTAINER_DESKTOP);
		folderFavorite.setScreen(screen);
		folderFavorite.setCellX(cellX);
		folderFavorite.setCellY(cellY);
		
		folderFavorite.setTitle(title);
		folderFavorite.setItemType(ItemInfo.ITEM_TYPE_FOLDER);
		folderFavorite.setSpanX(1);
		folderFavorite.setSpanY(1);
		favorites.add(folderFavorite);
		return (int)id;
	} 
	
	private void saveFavorites(ArrayList<Favorites> list) {
			dbHelper.saveFavoritesLists(list, true);
	}
	
	/**
	 * Takes the text between the first '[' and the first ']', splits it on spaces and keeps what
	 * follows the first '=' in each piece, so "C[p=a c=b]" gives {"a","b"}; a piece without '=' is
	 * kept whole.
	 */
	public String[] splitComponent(String componentString) {
		String tmpString = componentString.substring(
				componentString.indexOf("[") + 1,
				componentString.indexOf("]")); 
		String[] result = tmpString.split(" ");
		for (int i = 0; i < result.length; i++) {
			result[i] = result[i].substring(result[i].indexOf("=") + 1).trim();
		}
		return result;
	}
	
	/**
	 * Places at most 8 - count apps in list order, removing each from appList, and returns count
	 * plus the number placed; with mMaxX = 4, count 5 and ten apps places three at (1,3), (2,3)
	 * and (3,3) and returns 8.
	 */
	private int placeListApps(ArrayList<AppEntry> appList , int count) {
		int	faveriteCount = count;
		int num ;
		if (appList.size() > (8 - faveriteCount)) {
			num = 8 - faveriteCount;
		} else {
			num = appList.size();
		}
		int j =0 ;  
		java.util.Iterator<AppEntry> iterator = appList.iterator();
		while(iterator.hasNext()){
			 AppEntry ai = iterator.next(); 
			 addAppFavorite(ai, (faveriteCount +j) % mMaxX,(faveriteCount + j)/ mMaxX+2,SortConstants.SCREEN_HOME,ItemInfo.CONTAINER_DESKTOP);
			 j++;			 
			 iterator.remove();
			 if (j >= num){
				 break;
			 }
		}
		faveriteCount = faveriteCount + j ;    // 之前可能已经有了收藏夹信息
		return faveriteCount; 
		
	}
	private void  loadAllApps(){
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
		if (resolveInfos != null) {
			for (ResolveInfo resolveInfo : resolveInfos) {
				// Excluded launcher activities never enter the pool, so no step can place them.
				if (isLauncherActivity(resolveInfo.activityInfo.name)) {
					continue;
				}
				ComponentName cn = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                // The label is the application's, not the activity's; the "package/class" key
                // matches hasAppEntry and addAppFavorite.
                allAppMap.put(resolveInfo.activityInfo.packageName +"/"+resolveInfo.activityInfo.name,new AppEntry(this,packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString(), cn));
            }
		}	
		Log.i("SortLogic","所有应用的个数：" + allAppMap.size());
	}
	
	private void placeEmptyApp(ArrayList<AppEntry> appList,int index) { 
		// Takes the first app of appList for the slot at emptyPositions[index]; with an empty list
		// nothing is placed and the slot id stays listed.
		int entryId =  emptyPositions.get(index);
		// 放置桌面的逻辑
		AppEntry ai = null;
		if (appList.size()>0){			
			java.util.Iterator<AppEntry> iterator = appList.iterator();
			if(iterator.hasNext()){  	
				ai = iterator.next(); 
				Log.i("SortLogic","appList ai = " + ai.label);
				iterator.remove();   
			}
			emptyPositions.remove(index);
		}
		if(ai != null) {
			 if (entryId<= DeviceProfile.HOTSEAT_CELLS){
				 addAppFavorite(ai, entryId -1, 0,entryId -1,ItemInfo.CONTAINER_HOTSEAT);   
			 } else { 
				 // With mMaxX = 4, slot 5 maps to (0,2).
				 addAppFavorite(ai, (entryId -1)% mMaxX,(entryId-1)/mMaxX +1, SortConstants.SCREEN_HOME ,ItemInfo.CONTAINER_DESKTOP);
			 }
		}
	}
	
	/**
	 * True for the activities of SortConstants.LAUNCHER_ACTIVITIES, which are not placed; an entry
	 * ending in '#' names every class that starts with the text before it.
	 */
	public static boolean isLauncherActivity(String className) {
		for (String name : SortConstants.LAUNCHER_ACTIVITIES) {
			if (name.endsWith("#") ? className.startsWith(name.substring(0, name.length() - 1)) : name.equals(className)) {
				return true;
			}
		}
		return false;
	}

	private boolean hasAppEntry(String packageName, String className) {
		// True only while the component was loaded as launchable and is not yet placed.
		return allAppMap.containsKey(packageName +"/"+className);
	}
	
	/**
	 * 根据包名获取对应的文件夹名字
	 */
	public String getFolderName(String packagename,String optionalPackageName) {
		String name = "";
		Log.i("SortLogic","getFolderName Time1 = " + System.currentTimeMillis());
		int key = packagename.hashCode();
		// allsort stores the String.hashCode of each package, so the hash is bound as text in the
		// query.
		Cursor cursor = database.query("allsort", null, AllSortColumns.PACKAGE_NAME + " = ?", new String[]{""+key}, null, null, null);
		Log.i("SortLogic"," getFolderName.size = " + cursor.getCount());
		if (cursor != null && cursor.getCount() !=0) {
		 	cursor.moveToFirst(); 
			int  folderIndex  = cursor.getInt(cursor.getColumnIndex(AllSortColumns.FOLDER_ID));
			// Folder ids are 1-based, so id n reads folderNames[n - 1].
			name = folderNames[folderIndex -1 ];
		}
		cursor.close();
		
		// Computed before the fallback check, so optionalPackageName must be non-null even when
		// the first lookup succeeds.
		int optionalKey = optionalPackageName.hashCode();
		if(name.equals("")){
				cursor = database.query("allsort", null, AllSortColumns.PACKAGE_NAME + " = ?", new String[]{""+optionalKey}, null, null, null);
				if (cursor != null && cursor.getCount() !=0) {
				 	cursor.moveToFirst();
					int folderIndex  = cursor.getInt(cursor.getColumnIndex(AllSortColumns.FOLDER_ID));
					name = folderNames[folderIndex -1 ];
				}
			cursor.close();
		}
		
		Log.i("SortLogic","getFolderName Time2 = " + System.currentTimeMillis());
		if(name.equals("")){
			// Falls back on the generic folder_name string when neither package has a row.
			return context.getString(R.string.folder_name);
		}
		return name;
	} 
	
	public void reset(){ 
		// Clears the per-run collections so the shared instance can sort again; sort calls this
		// after saving.
		allAppMap.clear(); 
		folderMap.clear();
		favorites.clear(); 
		packageFolderIds.clear();
		favoriteApps.clear();
		emptyPositions.clear();
		systemAppList = null;
		remainList = null;
	}

}
