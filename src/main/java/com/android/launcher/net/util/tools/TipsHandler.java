/*
 * Routes the helper's messages back to it: 17185 goes to onLoadTimeout, 17188 goes to
 * onRetryClicked, and other codes are ignored. It holds the helper only through a weak reference.
 */
package com.android.launcher.net.util.tools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 注意！！Handler 作为内部类会带来内存泄露，从而导致OOM <br>
 * 改成静态类问题即可解决，无需将Handler声明为外部类
 * 
 */
class TipsHandler extends Handler {
	WeakReference<UniversalTipsBasePageHelper> theUniversalTipsBasePageHelper;

	TipsHandler(UniversalTipsBasePageHelper helper) {
		theUniversalTipsBasePageHelper = new WeakReference<UniversalTipsBasePageHelper>(helper);
	}
	
	@Override
	public void handleMessage(Message msg) {
		UniversalTipsBasePageHelper helper = theUniversalTipsBasePageHelper.get();
		// When the helper has already been collected, the message is logged and dropped.
		if(null == helper){
			Log.d(UniversalTipsBasePageHelper.TAG, "handleMessage  null == theUniversalTipsBasePageHelper ");
			return;
		}
		
		switch (msg.what) {
		case 17185:
			helper.onLoadTimeout(msg);
			break;
		case 17188:
			helper.onRetryClicked(msg);
			break;
		default:
			break;
		}
	}
}
