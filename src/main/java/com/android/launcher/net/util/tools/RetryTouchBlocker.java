/*
 * Touch listener for the inflated retry page; returning true makes that page consume every touch
 * event it receives.
 */
package com.android.launcher.net.util.tools;

import android.view.MotionEvent;
import android.view.View;

class RetryTouchBlocker implements View.OnTouchListener {

	 final UniversalTipsBasePageHelper helper;
	 
	 RetryTouchBlocker(UniversalTipsBasePageHelper helper){
		 this.helper = helper;
	 }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
