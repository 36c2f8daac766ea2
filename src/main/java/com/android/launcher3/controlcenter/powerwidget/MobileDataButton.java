/*
 * Backs the mobile-data tile, mapping airplane mode, data off and data on to states 7, 2 and 1. A
 * click flips data through TelephonyManager on API 26 and later, or through reflection on
 * ConnectivityManager before that. It shows a spinner, and 500 ms later MobileDataHandler stops
 * the spinner and calls refresh. This refresh redraws only when the computed state differs from
 * the stored one, and waitingForResult makes the first such redraw after a click show an on or off
 * toast. The airplane-mode broadcast filter makes PowerWidgetReceiver refresh the tile when
 * airplane mode flips.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher.theme.ThemeManager;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.LauncherToast;

import java.lang.reflect.Method;

public class MobileDataButton extends PowerButton
{
	/**
	 * Set by onToggle. Cleared by updateState after one toast, or by setMobileDataEnabled when the
	 * switch has to go through the settings screen.
	 */
	private boolean waitingForResult = false;
	/**
	 * Created with the object, so it binds to the Looper of the thread that builds the button.
	 */
	public Handler loadingHandler = new MobileDataHandler(this);

	public MobileDataButton()
	{
		this.name = "toggleMobileData";
	}

	/**
	 * Returns -1 in airplane mode, 0 when data is off and 1 when it is on. The airplane flag is
	 * read from Settings.Global, where it lives since API 17.
	 */
	private int queryDataState(Context paramContext)
	{
		int i = Settings.Global.getInt(paramContext.getContentResolver(), "airplane_mode_on", 0);
		boolean airPlane = false;
		int j = 1;
		if (i == 1)
			airPlane = true;
		if (airPlane)
			j = -1;
		else if (!isMobileDataEnabled(null))
			j = 0;
		return j;
	}

	public void onToggle(final Context paramContext)
	{
		GAHelper.getInstance(paramContext).sendEvent("按钮点击事件", "控制中心数据", "MOBILE_DATA", 0L);
		// In airplane mode (state 7) the click only logs its event.
		if (state != 7) {
			startLoading();
			// Clearing first means quick repeated clicks restart the 500 ms window rather than
			// queue several stops.
			loadingHandler.removeMessages(1001);
			loadingHandler.sendEmptyMessageDelayed(1001, 500L);
			
			// Lets the next updateState show a toast with the outcome; set first, so that a switch
			// that cannot be made clears it.
			waitingForResult = true;
			if (queryDataState(paramContext) == 1)
				setMobileDataEnabled(false);
			else
				setMobileDataEnabled(true);
		}
	}

	protected void refresh(Context paramContext)
	{
		// Example: with data on, state is 1 and getDataState gives 1, so nothing is redrawn and
		// this.context is not updated. Once data turns off, getDataState gives 2, which differs,
		// and the tile redraws.
		if (state != getDataState(paramContext)) {
			this.context = paramContext;
			updateState(paramContext);
			postUpdate();
		}
	}

	public void updateState(Context context)
	{
		int i = queryDataState(context);
		
		if (i == 1) {
			this.icon = ThemeManager.getInstance(this.context)
					.getCurrentTheme(this.context).getDrawable("launcher_theme_image_cc_power_data_on");
			this.state = 1;
		} else if (i == 0) {
			this.icon = ThemeManager.getInstance(this.context)
					.getCurrentTheme(this.context).getDrawable("launcher_theme_image_cc_power_data_off");
			this.state = 2;
		} else {
			this.icon = ThemeManager.getInstance(this.context)
					.getCurrentTheme(this.context).getDrawable("launcher_theme_image_cc_power_data_off");
			this.state = 7;
		}
		
		// In airplane mode (i == -1) the flag is cleared without any toast.
		if (waitingForResult) {
			this.waitingForResult = false;
			LauncherToast toast = LauncherToast.getInstance();
			if (i == 1) {
				toast.show(this.context, R.string.open_data);
			} else if (i == 0) {
				toast.show(this.context, R.string.close_data);
			} 
		}
	}

	public int getDataState(Context context)
	{
		// Converts -1, 0 and 1 to the tile states 7, 2 and 1 that updateState uses, so refresh can
		// compare states without redrawing.
		int j = queryDataState(context);
		if (j == 1)
			j = 1;
		else if (j == 0)
			j = 2;
		else
			j = 7;
		return j;
	}

	protected IntentFilter getIntentFilter()
	{
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.intent.action.AIRPLANE_MODE");
		return localIntentFilter;
	}

	protected boolean onLongPress(Context paramContext)
	{
		return false;
	}

	public boolean isMobileDataEnabled(Object[] paramArrayOfObject)
	{
		boolean bool = false;
		// Since API 26 the state is public on TelephonyManager; the hidden ConnectivityManager
		// method may be blocked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				return ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
			} catch (RuntimeException e) {
				return false;
			}
		}
		try {
			ConnectivityManager localConnectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
			Class localClass = localConnectivityManager.getClass();
			Class[] arrayOfClass;
			// A null argument array looks up and invokes the getter with no parameters; a non-null
			// one uses the array's own class as the single parameter type.
			if (paramArrayOfObject != null)
				arrayOfClass = new Class[]{paramArrayOfObject.getClass()};
			else
				arrayOfClass = null;
			Method localMethod = localClass.getMethod("getMobileDataEnabled", arrayOfClass);
			bool = ((Boolean)localMethod.invoke(localConnectivityManager, paramArrayOfObject)).booleanValue();
		} catch (Exception localException) {
		}
		return bool;
	}

	/**
	 * Failures are only printed. The next refresh shows the real state. ConnectivityManager lost
	 * its setter in API 21; since API 26 TelephonyManager switches data, which needs a privileged
	 * app: without that right the data settings open instead.
	 */
	public void setMobileDataEnabled(boolean paramBoolean)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(paramBoolean);
			} catch (SecurityException e) {
				this.waitingForResult = false;
				Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					this.context.startActivity(intent);
				} catch (RuntimeException notFound) {
					notFound.printStackTrace();
				}
			}
			return;
		}
		try {
			ConnectivityManager localConnectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
			Class localClass = localConnectivityManager.getClass();
			Class[] arrayOfClass = new Class[1];
			// Boolean.TYPE matches a primitive boolean parameter; the value is then boxed for
			// invoke.
			arrayOfClass[0] = Boolean.TYPE;
			Method localMethod = localClass.getMethod("setMobileDataEnabled", arrayOfClass);
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = Boolean.valueOf(paramBoolean);
			localMethod.invoke(localConnectivityManager, arrayOfObject);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
