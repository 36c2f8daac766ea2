/*
 * Callback for the thumbnail widget; it receives the thumb's left edge as a fraction of the
 * widget's width.
 */
package com.android.launcher.theme.wallpaper;

public interface ScrollListener {
    public void onScrolled(float scrollOffset);
}
