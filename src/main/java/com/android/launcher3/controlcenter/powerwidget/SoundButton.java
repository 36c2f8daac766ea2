/*
 * Backs the sound tile, toggling the ringer between normal and silent through AudioManager and
 * showing an on or off toast after a click. The ringer-changed action in soundFilter makes
 * PowerWidgetReceiver refresh the tile whenever the mode changes from anywhere. onToggle sets
 * waitingForResult, and the next updateState reads it; ButtonClickListener runs that updateState
 * right after the toggle.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher.theme.ThemeManager;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.LauncherToast;

public class SoundButton extends PowerButton {
	/**
	 * One static filter, returned to every instance.
	 */
	private static final IntentFilter soundFilter;

	private AudioManager audioManager;

	private boolean waitingForResult = false;

	static {
		soundFilter = new IntentFilter();
		SoundButton.soundFilter.addAction("android.media.RINGER_MODE_CHANGED");
	}

	public SoundButton() {
		this.name = "toggleSound";
	}

	protected void bindView(View view) {
		super.bindView(view);
		if (this.view != null) {
			ContentResolver localContentResolver = view.getContext().getContentResolver();
			observeSettings(localContentResolver);
		}
	}

	private void ensureAudioManager(Context context) {
		// Cached from the first context given and reused afterwards.
		if (this.audioManager == null)
			this.audioManager = ((AudioManager) context.getSystemService("audio"));
	}

	private int getRingerMode(Context context) {
		ensureAudioManager(context);
		return this.audioManager.getRingerMode();
	}

	protected IntentFilter getIntentFilter() {
		return SoundButton.soundFilter;
	}

	protected void onToggle(Context paramContext) {
		GAHelper.getInstance(paramContext).sendEvent("按钮点击事件","控制中心声音", "SOUND", 0L);
		this.waitingForResult = true;
		// Normal goes to silent, while silent or vibrate goes to normal.
		switch (getRingerMode(paramContext)) {
		case AudioManager.RINGER_MODE_NORMAL:
			// setRingerMode uses audioManager, which the getRingerMode call in the switch has just
			// created.
			setRingerMode(paramContext, AudioManager.RINGER_MODE_SILENT);
			break;
		default:
			setRingerMode(paramContext, AudioManager.RINGER_MODE_NORMAL);
		}
	}

	/**
	 * Since API 24 entering or leaving silent mode needs Do-Not-Disturb access: without it the
	 * ringer vibrates instead of going silent, and leaving silent opens the screen that grants
	 * the access.
	 */
	private void setRingerMode(Context context, int mode) {
		try {
			this.audioManager.setRingerMode(mode);
		} catch (SecurityException e) {
			// Example: when silent is refused, the ringer goes to vibrate and waitingForResult
			// stays true. The next updateState then sees a mode other than normal and shows the
			// close toast.
			if (mode == AudioManager.RINGER_MODE_SILENT) {
				this.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				// Cleared so the refresh after the click shows no toast for a change that did not
				// happen.
				this.waitingForResult = false;
				Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					// A missing settings screen is only printed.
					context.startActivity(intent);
				} catch (RuntimeException notFound) {
					notFound.printStackTrace();
				}
			}
		}
	}

	private void observeSettings(ContentResolver contentResolver) {
	}

	protected boolean onLongPress(Context paramContext) {
		return false;
	}

	protected void onSettingChanged(
			ContentResolver paramContentResolver, Uri paramUri) {
		observeSettings(paramContentResolver);
	}

	protected void updateState(Context context) {
		int i = getRingerMode(context);
		switch (i) {
		case AudioManager.RINGER_MODE_NORMAL:
			this.icon = ThemeManager.getInstance(this.context).getCurrentTheme(this.context).getDrawable("launcher_theme_image_cc_power_sound_on");
			// Normal maps to state 2 and every other mode to state 1. Neither is 7, so the tile
			// stays enabled.
			this.state = 2;
			break;
		default:
			this.icon = ThemeManager.getInstance(this.context).getCurrentTheme(this.context).getDrawable("launcher_theme_image_cc_power_sound_off");
			this.state = 1;
		}

		if (this.waitingForResult) {
			this.waitingForResult = false;
			LauncherToast toast = LauncherToast.getInstance();
			// Reads i, the mode just fetched, so vibrate after a refused silent counts as off.
			if (i == AudioManager.RINGER_MODE_NORMAL)
				toast.show(this.context, R.string.open_sound);
			else
				toast.show(this.context, R.string.close_sound);
		}
	}
}
