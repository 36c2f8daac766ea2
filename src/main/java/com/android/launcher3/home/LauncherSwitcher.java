/*
 * Wraps the PackageManager queries and intents used to bring up the system's home-app chooser.
 * getPreferredHomeActivity reports whether a home app is already preferred. switchToLauncher
 * briefly enables MockHome around a HOME start and then launches a given activity.
 * startHomeActivity fires a HOME intent.
 */
package com.android.launcher3.home;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class LauncherSwitcher {	
	
	private PackageManager packageManager;
	private ActivityManager activityManager;
	
	public final String packageScheme = "package";
	
    public LauncherSwitcher(PackageManager packageManager, ActivityManager activityManager) {
    	this.packageManager = packageManager;
    	this.activityManager = activityManager;
    }
    
    public Class<?> getMockHomeClass() {
    	return MockHome.class;
    }

    /**
     * 临时启用模拟桌面并弹出桌面选择，随后启动指定的Activity
     * @param context
     * @param launcherClass 最后要启动的Activity
     */
    public void switchToLauncher(Context context, Class<?> launcherClass) {
        Class<?> mockHome = getMockHomeClass();

        // The enable, the HOME start and the restore run back to back on this thread, because
        // startActivity returns before the chooser appears. DONT_KILL_APP keeps this process alive
        // through both state changes.
        ComponentName cn = new ComponentName(context, mockHome.getName());
        //开启mockHome
        packageManager.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        //弹出launcherChooser
        startHomeActivity(context);
        //恢复mockHome的默认状态
        packageManager.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP);

        // Started last, so the given activity is requested after the HOME intent.
        Intent intent = new Intent(context, launcherClass);
        context.startActivity(intent);
    }

    //获取首选桌面的ComponentName，没有则返回null
    public ComponentName getPreferredHomeActivity() {
        ComponentName preferred = null;
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        // Fills the two lists in parallel, so filters.get(i) belongs to activities.get(i). The
        // null package asks for the preferences of every package.
        packageManager.getPreferredActivities(filters, activities, null);
        // The first entry whose filter has MAIN, HOME and DEFAULT wins; if there is no such entry,
        // the result stays null.
        for(int i=0; i<activities.size(); i++){
        	IntentFilter filter = filters.get(i);
        	if(filter.hasAction(Intent.ACTION_MAIN) 
        			&& filter.hasCategory(Intent.CATEGORY_HOME) 
        			&& filter.hasCategory(Intent.CATEGORY_DEFAULT)){
        		preferred = activities.get(i);
        		break;
        	}
        }
        return preferred;
    }

    public Intent createHomeIntent() {
        // DEFAULT is added because implicit startActivity only matches filters that declare that
        // category.
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT);
        return i;
    }

    public void startHomeActivity(Context context) {
        Intent i = createHomeIntent();
        context.startActivity(i);
    }

}
