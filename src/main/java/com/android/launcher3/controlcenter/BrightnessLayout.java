/*
 * Keeps the slider and the system screen brightness in step through one Handler. The slider runs
 * from 0 to 255 - minBrightness, where progress p means level p + minBrightness. User moves post
 * MSG_APPLY, which writes the slider's level; a change to the setting, seen by the observer
 * registered while attached, posts MSG_REFRESH, which moves the slider. Writing may need the
 * WRITE_SETTINGS grant, which canWriteSettings checks.
 */
package com.android.launcher3.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.niuplay.launcher.R;

/**
 * The brightness slider of the control center. Moving it writes the screen brightness (and manual
 * mode); a change made elsewhere moves it.
 */
public class BrightnessLayout extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

	/** Handler message: read the brightness into the slider. Any other writes the slider's level. */
	static final int MSG_REFRESH = 1001;
	static final int MSG_APPLY = 1002;

	Context context;
	SeekBar seekBar;
	/** The lowest level the slider writes; its progress is counted from here. */
	int minBrightness = 20;
	private final Handler handler = new BrightnessHandler(this);
	private final BrightnessObserver observer = new BrightnessObserver(this, handler);
	private boolean permissionAsked;

	public BrightnessLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		seekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
		// With the minimum of 20 the slider has 235 steps: progress 0 is level 20 and 235 is level
		// 255.
		seekBar.setMax(255 - minBrightness);
		seekBar.setOnSeekBarChangeListener(this);
		setOnClickListener(new NoopBrightnessClickListener(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		context.getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, observer);
		// The slider is set from the setting on every attach, since the setting may have changed
		// while the center was closed.
		handleBrightnessUpdate(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		context.getContentResolver().unregisterContentObserver(observer);
		// Drops pending messages so no write or refresh runs after detach.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/** The brightness setting changed: the slider follows it. */
	void refreshBrightness() {
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	/**
	 * With fromSettings, puts the stored brightness on the slider; otherwise writes the slider's
	 * level.
	 */
	void handleBrightnessUpdate(boolean fromSettings) {
		if (fromSettings) {
			int level = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 255);
			// Levels under the minimum show as progress 0, and a missing setting reads as 255, the
			// top of the slider.
			seekBar.setProgress(Math.max(0, level - minBrightness));
		} else {
			// Runs on the calling thread, right away.
			new ApplyBrightnessRunnable(this).run();
		}
	}

	/**
	 * Since API 23 the brightness may be written only with the user's leave (WRITE_SETTINGS): asks
	 * for it once and returns false while it is missing.
	 */
	boolean canWriteSettings() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
			return true;
		}
		// The grant screen opens once per layout; after that the method just returns false.
		if (!permissionAsked) {
			permissionAsked = true;
			Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
					Uri.parse("package:" + context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (RuntimeException e) {
				Log.w("BrightnessLayout", "No screen for the settings permission", e);
			}
		}
		return false;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only user moves write, so setProgress from the setting never writes back; removing the
		// pending message first folds a fast drag into one write.
		if (fromUser) {
			handler.removeMessages(MSG_APPLY);
			handler.sendEmptyMessage(MSG_APPLY);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
