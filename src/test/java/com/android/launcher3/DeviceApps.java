/*
 * Builds a fixed set of apps inside Robolectric's ShadowPackageManager. The APPS table lists each
 * app once, and install(Context) passes every row to the single-app install. That method registers
 * the package, its activity and a MAIN/LAUNCHER intent filter. Tests call it before starting the
 * Launcher, so the launcher's queries for launcher activities return these apps with their labels.
 */
package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs apps into Robolectric's package manager as a device would have them: a launcher
 * activity each, with its label.
 */
public final class DeviceApps {

	/** package, activity class, label, system app ("s") or not. */
	public static final String[][] APPS = {
			{ "com.android.dialer", "com.android.dialer.DialtactsActivity", "电话", "s" },
			{ "com.android.mms", "com.android.mms.ui.ConversationList", "信息", "s" },
			{ "com.android.browser", "com.android.browser.BrowserActivity", "浏览器", "s" },
			{ "com.android.camera2", "com.android.camera.CameraLauncher", "相机", "s" },
			{ "com.android.contacts", "com.android.contacts.activities.PeopleActivity", "联系人", "s" },
			{ "com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity", "图库", "s" },
			{ "com.android.settings", "com.android.settings.Settings", "设置", "s" },
			{ "com.android.calculator2", "com.android.calculator2.Calculator", "计算器", "s" },
			{ "com.android.deskclock", "com.android.deskclock.DeskClock", "时钟", "s" },
			{ "com.android.calendar", "com.android.calendar.AllInOneActivity", "日历", "s" },
			{ "com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信", "" },
			{ "com.taobao.taobao", "com.taobao.tao.welcome.Welcome", "淘宝", "" },
			{ "com.android.soundrecorder", "com.android.soundrecorder.SoundRecorder", "录音机", "s" },
			{ "com.android.documentsui", "com.android.documentsui.LauncherActivity", "文件", "s" },
			{ "com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "QQ", "" },
			{ "com.sina.weibo", "com.sina.weibo.SplashActivity", "微博", "" },
			{ "com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin", "支付宝", "" },
			{ "com.netease.cloudmusic", "com.netease.cloudmusic.activity.LoadingActivity", "网易云音乐", "" },
			{ "com.tencent.qqlive", "com.tencent.qqlive.ona.activity.WelcomeActivity", "腾讯视频", "" },
			{ "com.youku.phone", "com.youku.phone.ActivityWelcome", "优酷", "" },
			{ "com.jingdong.app.mall", "com.jingdong.app.mall.main.MainActivity", "京东", "" },
			{ "com.sankuai.meituan", "com.meituan.android.pt.homepage.activity.Welcome", "美团", "" },
			{ "com.example.notes", "com.example.notes.MainActivity", "Notes", "" },
	};

	private DeviceApps() {
	}

	public static void install(Context context) {
		for (String[] app : APPS) {
			// The fourth column holds "s" for a system app; any other value makes a normal app.
			install(context, app[0], app[1], app[2], "s".equals(app[3]));
		}
	}

	public static void install(Context context, String pkg, String cls, String label, boolean system) {
		ShadowPackageManager spm = shadowOf(context.getPackageManager());
		ApplicationInfo appInfo = new ApplicationInfo();
		appInfo.packageName = pkg;
		// nonLocalizedLabel makes the label a literal string, so loadLabel can return it without
		// any resources.
		appInfo.nonLocalizedLabel = label;
		// Only FLAG_SYSTEM can be set; every other flag stays 0.
		appInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = pkg;
		activity.name = cls;
		activity.nonLocalizedLabel = label;
		// Exported, so that other apps such as the launcher may start it.
		activity.exported = true;
		// The activity and the package share one ApplicationInfo, so the label and the system flag
		// agree whichever one is queried.
		activity.applicationInfo = appInfo;
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = pkg;
		packageInfo.applicationInfo = appInfo;
		spm.installPackage(packageInfo);
		spm.addOrUpdateActivity(activity);
		// MAIN with CATEGORY_LAUNCHER is the filter a launcher queries when it lists startable
		// apps; without it the activity would be installed but not listed.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		spm.addIntentFilterForActivity(new ComponentName(pkg, cls), filter);
	}
}
