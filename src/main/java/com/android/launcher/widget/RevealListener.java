/*
 * Four callbacks: a start and an end for each of AnimationView's two animations.
 */
package com.android.launcher.widget;

/**
 * Told by AnimationView when its reveal (show) and its hide animation start and end.
 */
public interface RevealListener {
    void onShowStart();
	void onShowEnd();
	void onHideEnd();
	void onHideStart();
}
