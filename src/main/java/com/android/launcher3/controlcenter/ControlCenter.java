/*
 * Runs the control center's life and its panel switching. open adds it to the root layout and
 * turns off launcher dragging, and onDetachedFromWindow turns dragging back on. shownPanel says
 * which of content, panel and secondPanel is visible; showPanel records nextPanel and slides the
 * old view out, then the hide listener calls onPanelHidden or onSecondPanelHidden so showNextPanel
 * brings the new one in. close and postAction set closing, which then blocks further closes, panel
 * switches and Back, so only one exit plays.
 */
package com.android.launcher3.controlcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.android.launcher3.Launcher;
import com.android.launcher3.OnBackListener;
import com.dalnovex.launcher.ui.BlurManager;
import com.niuplay.launcher.R;

/**
 * The control center over the blurred home screen: the content (power buttons, brightness, menu)
 * and the two add-widget panels, one of them shown at a time. It lives in the Launcher's root
 * layout from open until a close animation ends; a tap outside the panels closes it.
 */
public class ControlCenter extends FrameLayout implements OnBackListener {

	private static final String TAG = "ControlCenter";

	/** True while an open, close or panel animation runs; taps and Back wait for it. */
	boolean animating;
	/** The add-widget panel (ADD_WIDGET). */
	View panel;
	/** The system widget list (ADD_SYSTEM_WIDGET). */
	View secondPanel;
	private View content;
	private ControlCenterPanel shownPanel = ControlCenterPanel.CONTENT;
	/** What to show once the panel being hidden has gone. */
	private ControlCenterPanel nextPanel;
	private boolean closing;

	public ControlCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = findViewById(R.id.cc_content);
		panel = findViewById(R.id.cc_add_widget);
		secondPanel = findViewById(R.id.cc_add_system_widget);
		// The close button and the center's own background share the close listener; the panels
		// take their own clicks, so only taps outside them reach the background.
		findViewById(R.id.cc_close).setOnClickListener(new ControlCenterCloseClickListener(this));
		setOnClickListener(new ControlCenterCloseClickListener(this));
		setOnLongClickListener(new ControlCenterLongClickListener(this));
	}

	/**
	 * Adds this center to the launcher's root layout over a blurred copy of the home screen, with
	 * the panels in the colour given, and plays the open animation.
	 */
	public void open(Launcher launcher, int panelColor) {
		content.setBackgroundColor(panelColor);
		panel.setBackgroundColor(panelColor);
		secondPanel.setBackgroundColor(panelColor);
		try {
			Bitmap blurred = BlurManager.getInstance(launcher).getBlurScreen();
			setBackground(new BitmapDrawable(getResources(), blurred));
		} catch (RuntimeException e) {
			// No blur (no RenderScript): the plain dim colour of the layout stays.
			Log.w(TAG, "No blurred screen", e);
		}
		launcher.getRootLayout().addView(this);
		// Dragging stays off until this view leaves the window, when onDetachedFromWindow turns it
		// back on.
		launcher.setDraggable(false);
		// The whole center fades in while the content slides in, and the listener on that slide
		// ends the open.
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.cc_fade_in));
		Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.cc_panel_in);
		in.setAnimationListener(new ControlCenterAnimationListener(this));
		content.startAnimation(in);
	}

	/**
	 * Plays the close animation; when it ends the follow-up (a Runnable, or null) runs and the
	 * center leaves the root layout. A second close while one runs is ignored.
	 */
	public void close(Object followUp) {
		if (closing) {
			return;
		}
		closing = true;
		// followUp must be null or a Runnable; any other object throws ClassCastException here.
		Runnable runnable = (Runnable) followUp;
		View shown = getPanelView(shownPanel);
		Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.cc_panel_out);
		// The listener depends on which view slides out: the content or one of the add-widget
		// panels.
		if (shown == content) {
			out.setAnimationListener(new HideCenterAnimationListener(this, runnable));
		} else {
			out.setAnimationListener(new DismissCenterAnimationListener(this, runnable));
		}
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.cc_fade_out));
		shown.startAnimation(out);
	}

	/** Closes the center with a fade, then runs the action (a button that opens another screen). */
	public void postAction(Runnable action) {
		if (closing) {
			return;
		}
		// Shares the closing guard with close, so once either one has begun the other does
		// nothing.
		closing = true;
		Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.cc_fade_out);
		out.setAnimationListener(new FadeOutCenterAnimationListener(this, action));
		startAnimation(out);
	}

	/** Hides the panel that is shown and slides the one asked for in. */
	public void showPanel(ControlCenterPanel target) {
		if (closing || target == shownPanel) {
			return;
		}
		// Stored first, because the hide listeners call back later and showNextPanel reads it
		// then.
		nextPanel = target;
		if (shownPanel == ControlCenterPanel.ADD_WIDGET) {
			hide(panel, new HidePanelAnimationListener(this));
		} else if (shownPanel == ControlCenterPanel.ADD_SYSTEM_WIDGET) {
			hide(secondPanel, new HideSecondPanelAnimationListener(this));
		} else {
			// The content is hidden at once with no slide, so the new panel comes in straight
			// away.
			content.setVisibility(View.GONE);
			showNextPanel();
		}
	}

	private void hide(View view, Animation.AnimationListener listener) {
		Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.cc_panel_out);
		out.setAnimationListener(listener);
		view.startAnimation(out);
	}

	/** The add-widget panel has slid out: the next panel comes in. */
	void onPanelHidden() {
		showNextPanel();
	}

	/** The system widget list has slid out: the next panel comes in. */
	void onSecondPanelHidden() {
		showNextPanel();
	}

	private void showNextPanel() {
		shownPanel = nextPanel;
		View view = getPanelView(shownPanel);
		// The widget list is reloaded each time it is shown.
		if (view == secondPanel) {
			((AddSystemWidgetLayout) secondPanel).loadWidgets();
		}
		view.setVisibility(View.VISIBLE);
		Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.cc_panel_in);
		// Its end clears animating, which the hide listeners leave set.
		in.setAnimationListener(new ControlCenterAnimationListener(this));
		view.startAnimation(in);
	}

	private View getPanelView(ControlCenterPanel which) {
		switch (which) {
		case ADD_WIDGET:
			return panel;
		case ADD_SYSTEM_WIDGET:
			return secondPanel;
		default:
			return content;
		}
	}

	/** Back steps from the system widget list to the widget panel, from there to the content, and closes from the content. */
	@Override
	public boolean onBack(Object data) {
		// Back is taken but ignored mid-animation or while closing, so a switch cannot start over
		// one that is running.
		if (animating || closing) {
			return true;
		}
		// Example: from the system list Back shows the add-widget panel, a second Back shows the
		// content, and a third closes.
		if (shownPanel == ControlCenterPanel.ADD_SYSTEM_WIDGET) {
			showPanel(ControlCenterPanel.ADD_WIDGET);
		} else if (shownPanel == ControlCenterPanel.ADD_WIDGET) {
			showPanel(ControlCenterPanel.CONTENT);
		} else {
			close(null);
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Skipped when no Launcher instance exists.
		if (Launcher.getInstance() != null) {
			Launcher.getInstance().setDraggable(true);
		}
	}

	/** Nothing under the center takes touches while it is shown. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always true, so touches never fall through to the home screen beneath.
		super.onTouchEvent(event);
		return true;
	}
}
