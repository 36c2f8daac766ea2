/*
 * Shared sort settings. LAUNCHER_ACTIVITIES lists the activity class names that SortLogic leaves
 * out of its app pool, and SCREEN_HOME is the screen it uses for home-screen records.
 */
package com.android.launcher3.sort;

import java.util.ArrayList;

public class SortConstants {
	
	
	public static int MAX_ITEMS  = 16;
	public static int MAX_ROWS = 4;
	
	public static int SCREEN_HOME = 1;
	public static int SCREEN_WIDGET = 2;
	public static String HOME_SCREEN_NAME = "homeScreen";
	public static String WIDGET_SCREEN_NAME = "widgetScreen";
		
    public static ArrayList<String> LAUNCHER_ACTIVITIES = new ArrayList<String>(); 
    
    static {
    	LAUNCHER_ACTIVITIES.add("com.android.launcher3.Launcher");
    	LAUNCHER_ACTIVITIES.add("com.system.launcher.Launcher");
    	LAUNCHER_ACTIVITIES.add("com.android.quicksearchbox.SearchActivity");
    	LAUNCHER_ACTIVITIES.add("com.android.inputmethod.latin.setup.SetupActivity");
    	LAUNCHER_ACTIVITIES.add("com.google.android.apps.inputmethod.libs.framework.core.LauncherActivity");
    	// The trailing '#' makes isLauncherActivity treat this entry as a prefix, so every class
    	// name starting with com.android.inputmethod is excluded.
    	LAUNCHER_ACTIVITIES.add("com.android.inputmethod#");
    	LAUNCHER_ACTIVITIES.add("com.mediatek.bluetooth.hid.BluetoothHidActivity");
    	LAUNCHER_ACTIVITIES.add("com.android.settings.Settings$WifiSettingsActivity");
    }
}
