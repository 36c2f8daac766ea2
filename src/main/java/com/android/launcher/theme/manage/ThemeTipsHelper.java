/*
 * Tips-page helper built on UniversalTipsBasePageHelper that adds only a reference to the
 * OnlineThemeFragment and inherits all tips behaviour.
 */
package com.android.launcher.theme.manage;

import android.content.Context;

import com.android.launcher.net.util.tools.UniversalTipsBasePageHelper;

class ThemeTipsHelper extends UniversalTipsBasePageHelper{
		final OnlineThemeFragment onlineFragment;
		ThemeTipsHelper(final OnlineThemeFragment onlineFragment ,final Context context)
		{
			super(context);
			this.onlineFragment = onlineFragment;
		}
		
	}
