package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher.theme.ThemeManager;
import com.android.launcher3.Launcher;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.LauncherToast;

/**
 * Torch state lives on Launcher (camera, flashlightOff), so this.context must be the Launcher
 * activity or the casts throw ClassCastException.
 */
public class FlashlightButton extends PowerButton {
	
	/**
	 * Constructor for Flashlight button
	 */
	public FlashlightButton() {
		this.name = "toggleFlashlight";
	}
	
	/**
	 * State 1 means torch on and 2 means off.
	 */
	protected void updateState(Context context) {
		if (isFlashlightOn(context)) {
			icon = ThemeManager.getInstance(this.context)
					.getCurrentTheme(this.context).getDrawable("launcher_theme_image_cc_power_flashlight_on");
			state = 1;
		} else {
			icon = ThemeManager.getInstance(this.context)
					.getCurrentTheme(this.context).getDrawable("launcher_theme_image_cc_power_flashlight_off");
			state = 2;
		}
	}
	
	/**
	 * Turning off releases the camera held on Launcher. Turning on opens it again, and if that
	 * fails the camera is released and flashlightOff keeps its old value.
	 */
	protected void onToggle(Context paramContext) {
		GAHelper.getInstance(paramContext).sendEvent("按钮点击事件","控制中心手电筒", "FLASH_LIGHT", 0L);
		if (isFlashlightOn(paramContext)) {
	        Camera.Parameters localParameters = ((Launcher)this.context).camera.getParameters();
	        localParameters.setFlashMode("off");
	        ((Launcher)this.context).camera.setParameters(localParameters);
	        ((Launcher)this.context).camera.release();
	        ((Launcher)this.context).flashlightOff = true;
		} else {
			try {
				((Launcher)this.context).camera = Camera.open();
				Camera.Parameters localParameters = ((Launcher)this.context).camera.getParameters();
		        localParameters.setFlashMode("torch");
		        ((Launcher)this.context).camera.setParameters(localParameters);
		        ((Launcher)this.context).flashlightOff = false;
			} catch (Exception e) {  
				// A camera that opened but would not take the torch is let go for other apps.
				if (((Launcher)this.context).camera != null) {
					((Launcher)this.context).camera.release();
				}
				LauncherToast.getInstance().show(this.context, R.string.open_flashlight_fail);
		        Log.e("PowerButton", "没有打开手电筒权限");  
		    }  
		}
	}
	
	protected boolean onLongPress(Context paramContext) {
	    return false;
	}
	
	/**
	 * On is simply the inverse of Launcher.flashlightOff. The argument is not read.
	 */
	private boolean isFlashlightOn(Context paramContext) {
	    return ((Launcher)this.context).flashlightOff ? false : true;
	}
}
