package com.android.launcher.widget;

/**
 * Contract for views that can toggle, reset to idle, and be shown or hidden.
 */
public interface ToggleableView {
    void toggle();
	void reset();
	void hide2();
	void show2();
}
