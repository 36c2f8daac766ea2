/*
 * Decides when to prompt the user to make this launcher the default home app, and opens the screen
 * that lets them do it. showSetDefaultDialog gates the prompt through isDefaultLauncher, a
 * persisted prompt counter and a once-per-day key, all kept in LauncherPrefs. The dialog's OK
 * button reaches setAsDefaultLauncher through DefaultLauncherClickListener. setAsDefaultLauncher
 * picks one route from a system property, an installed package or the current default home
 * package, and otherwise falls back to LauncherSwitcher. Settings screens start from the
 * application context with FLAG_ACTIVITY_NEW_TASK, while the chooser route uses the caller's
 * context.
 */
package com.android.launcher3.home;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.SetDefaultLauncherMessageDialog;
import com.dalnovex.launcher.util.LauncherPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DefaultLauncherHelper {
	
    /**
     * Returns true only when the stored day key equals today's yyyyMMdd string. Otherwise it
     * stores today's key and returns false, so the first call on a new day answers false and every
     * later call that day answers true.
     */
    private static boolean hasShownToday(){
    	boolean ret = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
		Date today = new Date(System.currentTimeMillis());
		String todayDate = df.format(today);
		
		String oneDayDate = LauncherPrefs.getOneDate();
		if (null != oneDayDate && oneDayDate.equals(todayDate)) {
			ret = true;
		} else {
			LauncherPrefs.setOneDate(todayDate);
		}
    	
    	return ret;
    }
    
    /**
     * Reads the stored count, always writes back count + 1, and returns true while the count it
     * read was below 2. Starting from zero, the calls return true, true, and then false from the
     * third call on.
     */
    private static boolean checkPromptCount(){
    	boolean ret = false;
    	int count = LauncherPrefs.getDefaultLauncherCounts();
    	LauncherPrefs.setDefaultLauncherCounts(count + 1);
    	if(count < 2){
    		ret = true;
    	}
    	return ret;
    }
	
	public static void showSetDefaultDialog(Context context){
		
		// The && chain short-circuits in order. When this launcher is already the default, neither
		// preference is touched. Otherwise the counter is bumped on every call, and the day key is
		// only checked and written once the counter has passed two. The day key is written before
		// the activity check below, so a dialog skipped there still uses up that day.
		if(!isDefaultLauncher() && !checkPromptCount() && !hasShownToday())
		{
			SetDefaultLauncherMessageDialog dialog = new SetDefaultLauncherMessageDialog(context);
			dialog.setOkButton(context.getResources().getString(R.string.default_launcher_dialog_ok),
					new DefaultLauncherClickListener(context));
			if(Launcher.getInstance()!=null && !Launcher.getInstance().isFinishing()){
				dialog.show();
			}
		}
	}
	
	public static boolean isDefaultLauncher(){
		String pkgName = getDefaultLauncherPackage();//系统的默认桌面包名
		// A null package, meaning no single default home was resolved, counts as not default.
		return (pkgName != null && pkgName.equals(LauncherApplication.getInstance().getPackageName()));
	}

	/**
	 * 设置成默认桌面
	 */
	public static void setAsDefaultLauncher(Context context) {
		try {
			// The event and the preference flag are written before any screen is opened, so they
			// stay set even when a route below throws and ends in the catch.
			GAHelper.getInstance(context).sendEvent("按钮点击事件", "设置默认桌面", "SET_DEFAULT_LAUNCHER", 0L);
			LauncherPrefs.setDefaultLauncherFlag(true);
			// Routes are tried in order and only the first match runs: a non-empty system
			// property, then an installed package, then a default home package found in the
			// one-entry list, and otherwise the home chooser.
			if (hasSystemProperty("ro.miui.ui.version.name")) {
				openPreferredAppSettings();
			} else if (isPackageInstalled("com.huawei.hidisk")) {
				openManageApplications();
			} else if (isYulongDevice()) {
				openAppDetails(getDefaultLauncherPackage());
			} else {
				openLauncherChooser(context);
			}
		} catch (Exception e) {
			// Any failure, such as a settings activity that cannot be started, is only logged, and
			// the user sees nothing.
			Log.e("","alex:e="+e);
		}
	}

	public static void openLauncherChooser(Context context) {
		PackageManager packageManager = LauncherApplication.getInstance().getPackageManager();
		ActivityManager activityManager = (ActivityManager) LauncherApplication.getInstance().getSystemService(
				Context.ACTIVITY_SERVICE);
		LauncherSwitcher launcherSwitcher = new LauncherSwitcher(packageManager, activityManager);
		//已有首选桌面时，先借助模拟桌面弹出选择，再回到本桌面
		if(launcherSwitcher.getPreferredHomeActivity() != null){
			// Launcher.getInstance() must be non-null here, because its class is the activity
			// started after the mock-home round trip.
			launcherSwitcher.switchToLauncher(context, Launcher.getInstance().getClass());
		}
		//弹出系统的桌面chooser，让用户选择
		launcherSwitcher.startHomeActivity(context);
	}
	
	/**
	 * 获得系统默认桌面包名
	 * @return 桌面包名
	 */
	public static String getDefaultLauncherPackage(){		
		Intent intent= new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		
		// Resolving with no flags yields the single activity the system would launch for HOME.
		// When no default is set, that is the system chooser, whose package is android, and this
		// method maps it to null.
		ResolveInfo info=LauncherApplication.getInstance().getPackageManager().resolveActivity(intent, 0);
		String defaultPackage = null;
		if (info.activityInfo != null && !info.activityInfo.packageName.equals("android")) { 
			defaultPackage = info.activityInfo.packageName;
		}
		
		return defaultPackage;
	}
	
	private static void openPreferredAppSettings(){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName comp = new ComponentName("com.android.settings",
		                    "com.android.settings.applications.PreferredListSettings");
		// NEW_TASK is needed because the start is made from the application context rather than
		// from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(comp);
		LauncherApplication.getInstance().startActivity(intent);
	}

	private static void openManageApplications(){
		Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName comp = new ComponentName("com.android.settings",
                            "com.android.settings.Settings$ManageApplicationsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(comp);
        LauncherApplication.getInstance().startActivity(intent);
	}

	private static boolean isPackageInstalled(String packagename) {
		boolean result = true;
        try {
            // Only whether the lookup throws matters here; the returned info is discarded.
            LauncherApplication.getInstance().getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
	}
	
	
	/**
	 * Checks if the given system property has been set 
	 * @param systemProperty Android system property key
	 * @return true if the property is set
	 */
	private static boolean hasSystemProperty(String systemProperty) {
		String readProp = "";
		InputStream is = null;
		
		try { 
		    // Runs the getprop shell tool and keeps only the first line of its output. readLine
		    // gives null when there is no output, and both null and the empty string count as
		    // unset below.
		    java.lang.Process process = Runtime.getRuntime().exec("getprop " + systemProperty);
		    is = process.getInputStream();
		    BufferedReader is_reader = new BufferedReader(new InputStreamReader(is),1024);
		    readProp = is_reader.readLine();
		    is_reader.close();
		} catch(IOException e) {
		    Log.e("tool", "Unable to read sysprop " + systemProperty , e);
		} finally {
			try {
				if(is!=null)
					is.close();
			} catch (IOException e) {
				Log.e("tool", "Exception while closing InputStream", e);
			}
		}
		
		// An IOException leaves readProp as the empty string, so a failure to read counts as not
		// set.
		if(readProp != null && !readProp.equals("")) {
		    return true; 
		} else {
		    return false;
		} 
	}

	/**
	 * 默认桌面是否为酷派(yulong)桌面
	 */
	private static boolean isYulongDevice() {
		// A null default package is not in the list, so this returns false when no single home is
		// resolved.
		String defaultLauncher = DefaultLauncherHelper.getDefaultLauncherPackage();
		List<String> yulongLauncherList = new ArrayList<>();
		yulongLauncherList.add("com.yulong.android.launcher3");
		if(yulongLauncherList.contains(defaultLauncher) )
			return true;
		return false;
	}
	public static void openAppDetails(final String packageName) {
	    final Intent intent = new Intent();
	    final int apiLevel = Build.VERSION.SDK_INT;
	    // From API 9 on, the package is passed as a package: URI on the details-settings action.
	    // Older builds use an explicit settings activity with an extra whose key differs on API 8.
	    if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
	        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
	        final Uri uri = Uri.fromParts("package", packageName, null);
	        intent.setData(uri);
	    } else { // below 2.3
	        final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
	        intent.putExtra(appPkgName, packageName);
	    }
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    LauncherApplication.getInstance().startActivity(intent);
	}
}
