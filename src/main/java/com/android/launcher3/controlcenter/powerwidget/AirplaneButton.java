/*
 * Backs the airplane-mode tile. It reads the global airplane_mode_on setting to set state 1 (on)
 * or 2 (off). A click does not change the mode; it opens the system airplane-mode settings screen,
 * handing the launch to ControlCenter.postAction rather than starting it directly. The Uri in
 * observedUris lets PowerWidget's SettingsObserver refresh the button whenever the mode changes.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewParent;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.controlcenter.ControlCenter;
import com.android.launcher3.controlcenter.ControlCenterContent;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.LauncherToast;

import java.util.ArrayList;
import java.util.List;

public class AirplaneButton extends PowerButton {
	/**
	 * Static and shared by every instance; SettingsObserver matches incoming change Uris against
	 * this list.
	 */
	private static final List<Uri> observedUris = new ArrayList<>();
	
	static {
		observedUris.add(android.provider.Settings.Global.getUriFor("airplane_mode_on"));
	}
	
	public AirplaneButton() {
		this.name = "toggleAirplane";
	}
	
	/**
	 * Flag 1 is not PackageManager.MATCH_DEFAULT_ONLY, so activities without the default category
	 * count too. Returns true when at least one activity matches.
	 */
	public static boolean canResolveIntent(Context paramContext, Intent paramIntent) {
		int i = paramContext.getPackageManager().queryIntentActivities(paramIntent, 1).size();
		boolean bool = true;
		if (i <= 0)
			bool = false;
		return bool;
	}
	
	private boolean isAirplaneModeOn(Context paramContext) {
		// A missing setting reads as 0, and only the value 1 counts as on.
		int i = Settings.Global.getInt(paramContext.getContentResolver(), "airplane_mode_on", 0);
		boolean bool = true;
		if (i != 1)
			bool = false;
		return bool;
	}
	
	protected List<Uri> getObservedUris() {
		return observedUris;
	}
	
	protected void onToggle(final Context paramContext) {
		Intent localIntent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
		GAHelper.getInstance(paramContext).sendEvent("按钮点击事件","控制中心飞行模式", "AIR_PLANE", 0L);
		// Resolves with the button's stored context, not the argument. When no activity matches,
		// the user gets a toast instead.
		boolean bool = canResolveIntent(this.context, localIntent);
		if (bool) {
			// The walk needs the view nested as PowerWidget, then ControlCenterContent, then
			// ControlCenter. If any link differs, the click does nothing visible.
			ViewParent widget = view.getParent();
			if ((widget != null) && ((widget instanceof PowerWidget))) {
				ViewParent contentView = widget.getParent();
				ControlCenterContent content;
				if ((contentView != null)
						&& ((contentView instanceof ControlCenterContent))) {
					content = (ControlCenterContent) contentView;
					ViewParent centerView = content.getParent();
					if ((centerView != null) && ((centerView instanceof ControlCenter))) {
						((ControlCenter)centerView).postAction(new AirplaneSettingsRunnable(this, localIntent, paramContext));
					}
				}
			}
		} else {
			LauncherToast.getInstance().show(this.context, R.string.open_airplane_mode_fail);
		}
		return;
		 
	}
	
	protected boolean onLongPress(Context paramContext) {
	    return false;
	}
	
	/**
	 * Only state changes here; icon is left as it was.
	 */
	protected void updateState(Context paramContext) {
	    int i;
	    if (isAirplaneModeOn(paramContext))
	    	i = 1;
	    else
	    	i = 2;
	    state = i;
	}
}
