/*
 * Click handler that passes its stored context to DefaultLauncherHelper.setAsDefaultLauncher each
 * time the attached view is clicked.
 */
package com.android.launcher3.home;

import android.content.Context;
import android.view.View;

final class DefaultLauncherClickListener implements View.OnClickListener {


	DefaultLauncherClickListener(Context context) {
		this.context = context;
	}

	final Context context;


	@Override
	public void onClick(View view) {
		DefaultLauncherHelper.setAsDefaultLauncher(context);
	}

}
