/*
 * Hosts three pages (online themes, online wallpapers and theme management) as fragments added
 * once to one container and switched with show and hide transactions. fragmentIndex picks the
 * page: it comes from the launching or newest intent, or from saved state after recreation, is
 * saved again in onSaveInstanceState, and showFragment applies it. onCreate also configures the
 * process-wide ImageLoader. A result for request code 8224 with RESULT_OK closes the activity.
 */
package com.android.launcher.theme.manage;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.launcher.net.DeviceInfo;
import com.android.launcher.statistics.base.TrackedFragmentActivity;
import com.android.launcher.theme.ThemeImageDownloader;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherPrefs;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ThemeManagerActivity extends TrackedFragmentActivity {
	private static final String TAG = ThemeManagerActivity.class.getName();

	private FragmentManager fragmentManager;
	private Fragment onlineFragment;
	private Fragment wallpaperFragment;
	private ThemeManagerFragment manageFragment;
	private Fragment currentFragment;

	private View themeTab;
	private View wallpaperTab;
	private View managerTab;
	private Resources resources = null;

	/**
	 * 2 selects the manager page, 1 the wallpapers, and any other value the online themes through
	 * the default branch.
	 */
	int fragmentIndex = 1;

	private View.OnClickListener tabClickListener = new ToolbarClickListener(this);

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent's page is shown.
		Log.e(TAG, "ThemeManagerActivity onNewIntent ");
		// getIntent keeps returning the first intent unless it is replaced here, so
		// readIntentExtras would otherwise read stale extras.
		setIntent(intent);
		readIntentExtras();
		showFragment();
	}
	/**
	 * ORs the flag into the existing window flags rather than replacing them.
	 */
	private void enableFullscreenFlag() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "ThemeManagerActivity onCreate ");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		enableFullscreenFlag();
		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


		// requestWindowFeature has to run before any content is set, which is why the window setup
		// comes ahead of super.onCreate and setContentView.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.theme_manager_activity);

		resources = getResources();
		// Read before initFragments, which overrides fragmentIndex with the saved value when the
		// activity is recreated.
		readIntentExtras();
		initTabs();

		initFragments(savedInstanceState);

		// LIFO order makes the most recently requested images load first.
		// ThemeImageDownloader serves the inputstream:// keys of the local theme previews.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(3)
				.diskCacheFileCount(100).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCacheSize(2 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheSize(50 * 1024 * 1024)
				.threadPoolSize(3)
				.imageDownloader(new ThemeImageDownloader(this))
				.build();
		// Sizes: memory cache 2 * 1024 * 1024 = 2,097,152 bytes, disk cache 50 * 1024 * 1024 bytes
		// capped at 100 files, three loader threads. ImageLoader is a singleton, and a repeated
		// init call keeps the first configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written under the same key that initFragments reads back, spelling included.
		outState.putInt("key_fragment_idex", fragmentIndex);
		Log.v("tag", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}
	private void readIntentExtras() {
		// get device info from intent. A start without extras reads the defaults.
		Intent intent = getIntent();
		String device = intent.getStringExtra("key_device_info");
		// A missing or empty device string leaves DeviceInfo as it was.
		if (device != null && !device.isEmpty()) {
			DeviceInfo.set(device);
		}
		// A missing extra gives 0, which shows the online themes page.
		fragmentIndex = intent.getIntExtra("key_show_fragment_page", 0);
	}

	private void initTabs() {

		themeTab = findViewById(R.id.toolbar_theme_btn);
		wallpaperTab = findViewById(R.id.toolbar_wallpaper_btn);
		managerTab = findViewById(R.id.toolbar_manager_btn);

		themeTab.setOnClickListener(tabClickListener);
		wallpaperTab.setOnClickListener(tabClickListener);
		managerTab.setOnClickListener(tabClickListener);
	}

	private void initFragments(Bundle savedInstanceState) {

		fragmentManager = getSupportFragmentManager();

		// All three fragments are added once, and only their visibility changes afterwards. A
		// recreated activity finds the ones that the fragment manager has restored.
		if (savedInstanceState == null) {
			onlineFragment = new OnlineThemeFragment();
			wallpaperFragment = new ThemeOnlineWallpaperFragment();
			manageFragment = new ThemeManagerFragment();

			fragmentManager.beginTransaction()
					.add(R.id.fragment_container, onlineFragment, "online")
					.add(R.id.fragment_container, wallpaperFragment, "wallpaper")
					.add(R.id.fragment_container, manageFragment, "manager")
					.commit();
		}
		else {
			// Any fragment the manager did not restore comes back null, and showFragment skips a
			// target that is null.
			onlineFragment = fragmentManager.findFragmentByTag("online");
			wallpaperFragment = fragmentManager.findFragmentByTag("wallpaper");
			manageFragment = (ThemeManagerFragment) fragmentManager.findFragmentByTag("manager");

			// A saved state without the key falls back to 1, the wallpaper page.
			fragmentIndex = savedInstanceState.getInt("key_fragment_idex", 1);
		}
		showFragment();
	}
	/**
	 * Switches only when the target exists and is not already current, so a repeated call for the
	 * same page does nothing, including the screen report and the update-flag reset. The tabs'
	 * selected states follow the shown page.
	 */
	final void showFragment() {
		Log.d(TAG, "goToFragment mCurFragmentIdIndex =" + fragmentIndex);

		// The default label sits before case 1, but labels match by value, so 1 still reaches the
		// wallpaper branch.
		switch (fragmentIndex) {
		case 2:

			if (currentFragment != manageFragment && manageFragment != null) {

				if (currentFragment != null) {
					fragmentManager.beginTransaction().show(manageFragment).hide(currentFragment).commit();
				}
				else {
					// On the first switch nothing is current yet, and all three fragments were
					// added visible, so both others are hidden explicitly.
					fragmentManager.beginTransaction()
							.show(manageFragment)
							.hide(onlineFragment)
							.hide(wallpaperFragment)
							.commit();
				}
				currentFragment = manageFragment;

				themeTab.setSelected(false);
				wallpaperTab.setSelected(false);
				managerTab.setSelected(true);


			}
			break;
		default:

			if (currentFragment != onlineFragment && onlineFragment != null) {

				if (currentFragment != null) {
					fragmentManager.beginTransaction().show(onlineFragment).hide(currentFragment).commit();
				}
				else {
					fragmentManager.beginTransaction()
							.show(onlineFragment)
							.hide(wallpaperFragment)
							.hide(manageFragment)
							.commit();
				}
				currentFragment = onlineFragment;

				themeTab.setSelected(true);
				wallpaperTab.setSelected(false);
				managerTab.setSelected(false);

				helper.sendScreen(getString(R.string.com_android_launcher_theme_manage_ThemeOnlineFragment));
			    LauncherPrefs.setUpdateThemeFlag(false);
			}
			break;

		case 1:

			if (currentFragment != wallpaperFragment && wallpaperFragment != null) {

				if (currentFragment != null) {
					fragmentManager.beginTransaction().show(wallpaperFragment).hide(currentFragment).commit();
				}
				else {
					fragmentManager.beginTransaction()
							.show(wallpaperFragment)
							.hide(onlineFragment)
							.hide(manageFragment)
							.commit();
				}
				currentFragment = wallpaperFragment;

				themeTab.setSelected(false);
				wallpaperTab.setSelected(true);
				managerTab.setSelected(false);
				helper.sendScreen(getString(R.string.com_android_launcher_theme_manage_ThemeWallpaperFragment));
				LauncherPrefs.setUpdateWallpaperFlag(false);
			}
			break;
		}


	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 8224 together with RESULT_OK closes this screen; other codes and
		// results are ignored.
		case 8224:
			switch (resultCode) {
			case RESULT_OK:
				Log.d(TAG, "ThemeManagerActivity REQ_CODE_APPLY_THEME finish this");
				finish();
				break;
			}
		}

	}

}
