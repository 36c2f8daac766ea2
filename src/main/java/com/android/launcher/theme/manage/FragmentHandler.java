/*
 * Delivers messages to an OnlineThemeFragment that it holds only through a WeakReference, so a
 * queued message does not keep that fragment reachable. Once the fragment has been collected, each
 * message is logged and dropped. Codes 4132, 17666, 17664 and 17665 go to the toast, theme-list,
 * error and failure callbacks, and any other code is ignored.
 */
package com.android.launcher.theme.manage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class FragmentHandler extends Handler {
	WeakReference<OnlineThemeFragment> fragmentRef;
	FragmentHandler(OnlineThemeFragment fagment) {
		this.fragmentRef = new WeakReference<OnlineThemeFragment>(fagment);
	}

	@Override
	public void handleMessage(Message msg) {

		OnlineThemeFragment theFragment = fragmentRef.get();
		if (null == theFragment) {
			Log.d(OnlineThemeFragment.TAG, "handleMessage  null == theFragment ");
			return;
		}

		switch (msg.what) {
		case 4132:
			theFragment.toggleToast(msg);
			break;

		case 17666:
			theFragment.onThemeListReceived(msg);
			break;
		case 17664:
			theFragment.onErrorMessage(msg);
			break;
		case 17665:
			theFragment.onFailureMessage(msg);
			break;

		}
	}
}
