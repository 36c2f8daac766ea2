/*
 * Sends a screen view to GAHelper each time the local themes pager selects a tab. It names the
 * theme screen for position 0 and the wallpaper screen for position 1, taking both names from
 * string resources. Scroll callbacks do nothing, and the activity is looked up anew on each
 * selection instead of being kept.
 */
package com.android.launcher.theme.manage;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.LauncherApplication;
import com.niuplay.launcher.R;

class TabTrackingListener implements ViewPager.OnPageChangeListener {
	
	/**
	 * The host fragment, read only to get its current activity.
	 */
	final ThemeManagerFragment fragment;
	TabTrackingListener(ThemeManagerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// 页面切换后调用  
    @Override
    public void onPageSelected(int position) {  
    	GAHelper gaHelper;
    	// getActivity is null while detached. The application context keeps screen reporting
    	// available then, and it gives the screen names, which a detached fragment cannot.
    	FragmentActivity activity = fragment.getActivity();
        if(activity != null){
        	gaHelper = GAHelper.getInstance(activity);
        }else{
        	gaHelper = GAHelper.getInstance(LauncherApplication.getInstance());
        }
        
        // Only the two pager positions send a screen; any other position sends nothing.
        if(position == 0){
        	// The name always comes from the application's resources, whichever helper instance
        	// was chosen.
        	gaHelper.sendScreen(LauncherApplication.getInstance().getString(R.string.com_android_launcher_theme_manage_ThemeLocalThemeFragment));
        }else if(position == 1){
        	gaHelper.sendScreen(LauncherApplication.getInstance().getString(R.string.com_android_launcher_theme_manage_ThemeLocalWallpaperFragment));
        }
    }
}
