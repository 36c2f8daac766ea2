package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.view.ViewParent;

import com.android.launcher.theme.ThemeManager;
import com.android.launcher3.controlcenter.ControlCenter;
import com.android.launcher3.controlcenter.ControlCenterContent;

/**
 * Launch-only button with no on/off state.
 */
public class CameraButton extends PowerButton {
	
	public CameraButton() {
		this.name = "toggleCamera";
	}
	
	/**
	 * Same parent chain as AirplaneButton. If it does not match, the tap does nothing.
	 */
	protected void onToggle(final Context paramContext) {
		ViewParent localViewParent1 = view.getParent();
		if ((localViewParent1 != null) && ((localViewParent1 instanceof PowerWidget))) {
			ViewParent localViewParent2 = localViewParent1.getParent();
			ControlCenterContent localAm;
			if ((localViewParent2 != null)
					&& ((localViewParent2 instanceof ControlCenterContent))) {
				localAm = (ControlCenterContent) localViewParent2;
				ViewParent localViewParent3 = localAm.getParent();
				if ((localViewParent3 != null) && ((localViewParent3 instanceof ControlCenter))) {
					ControlCenter controlCenter = (ControlCenter)localViewParent3;
					controlCenter.postAction( new CameraRunnable(this));
				}
			}
		}
	    return;
	}
	
	protected boolean onLongPress(Context paramContext) {
		return false;
	}
	
	/**
	 * Always state 2, so ButtonHandler keeps it enabled.
	 */
	protected void updateState(Context paramContext) {
		this.icon = ThemeManager.getInstance(this.context)
				.getCurrentTheme(this.context).getDrawable("launcher_theme_image_cc_power_camera");
		this.state = 2;
	}
}
