/*
 * Touch listener for the inflated loading page; returning true makes that page consume every touch
 * event it receives.
 */
package com.android.launcher.net.util.tools;

import android.view.MotionEvent;
import android.view.View;

class LoadingTouchBlocker implements View.OnTouchListener {

	 final UniversalTipsBasePageHelper helper;
	 
	 LoadingTouchBlocker(UniversalTipsBasePageHelper helper){
		 this.helper = helper;
	 }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
