/*
 * Ties the PowerWidget to this page's attachment: on every attach it sets up and refreshes the
 * buttons, and on detach it unregisters them, so the buttons follow system changes only while the
 * page is in a window.
 */
package com.android.launcher3.controlcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.launcher3.controlcenter.powerwidget.PowerWidget;
import com.niuplay.launcher.R;

/**
 * The first page of the control center: the power buttons, the brightness slider and the menu. The
 * power buttons listen for their system changes only while this page is attached.
 */
public class ControlCenterContent extends LinearLayout {

	private PowerWidget powerWidget;

	public ControlCenterContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		powerWidget = (PowerWidget) findViewById(R.id.power_widget);
		// Taps on the page stay here instead of closing the center behind it.
		setClickable(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		powerWidget.setupButtons();
		// The long-click listener is added only when this page sits directly in a ControlCenter.
		if (getParent() instanceof ControlCenter) {
			powerWidget.setGlobalButtonOnLongClickListener(
					new ControlCenterLongClickListener((ControlCenter) getParent()));
		}
		powerWidget.refreshButtons();
	}

	@Override
	protected void onDetachedFromWindow() {
		powerWidget.unregister();
		super.onDetachedFromWindow();
	}
}
