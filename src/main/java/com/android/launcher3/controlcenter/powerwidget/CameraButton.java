/*
 * Backs the camera tile, which has no on/off state. updateState always sets state 2 with the
 * themed camera icon, and a click hands a CameraRunnable to the ControlCenter found above the
 * view.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.view.ViewParent;

import com.android.launcher.theme.ThemeManager;
import com.android.launcher3.controlcenter.ControlCenter;
import com.android.launcher3.controlcenter.ControlCenterContent;

public class CameraButton extends PowerButton {
	
	public CameraButton() {
		this.name = "toggleCamera";
	}
	
	protected void onToggle(final Context paramContext) {
		// Requires the PowerWidget, ControlCenterContent, ControlCenter parent chain; otherwise
		// the click is silently ignored.
		ViewParent widget = view.getParent();
		if ((widget != null) && ((widget instanceof PowerWidget))) {
			ViewParent contentView = widget.getParent();
			ControlCenterContent content;
			if ((contentView != null)
					&& ((contentView instanceof ControlCenterContent))) {
				content = (ControlCenterContent) contentView;
				ViewParent centerView = content.getParent();
				if ((centerView != null) && ((centerView instanceof ControlCenter))) {
					ControlCenter controlCenter = (ControlCenter)centerView;
					controlCenter.postAction( new CameraRunnable(this));
				}
			}
		}
	    return;
	}
	
	protected boolean onLongPress(Context paramContext) {
		return false;
	}
	
	protected void updateState(Context paramContext) {
		// this.context is already the argument here, because refresh stores it before calling
		// updateState.
		this.icon = ThemeManager.getInstance(this.context)
				.getCurrentTheme(this.context).getDrawable("launcher_theme_image_cc_power_camera");
		this.state = 2;
	}
}
