package com.android.launcher3;

/**
 * A view over the home screen that handles the Back key while it is shown.
 */
public interface OnBackListener {
    /** Returns true when the Back key was handled. */
    boolean onBack(Object data);
}
