/*
 * Click handler that opens the system wireless settings screen through the helper's context.
 */
package com.android.launcher.net.util.tools;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 网络设置点击事件
 * 
 */
class NetworkSettingClickListener implements View.OnClickListener {
	final UniversalTipsBasePageHelper helper;

	NetworkSettingClickListener(UniversalTipsBasePageHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the helper's context is not
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		helper.context.startActivity(intent);
	}
}
