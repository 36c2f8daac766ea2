package com.android.launcher.theme.pulltorefresh;

/**
 * The edge of a PullToRefreshListView that a pull starts from.
 */
public enum Mode {
    /** Pulling down at the top of the list. */
    PULL_FROM_START
}
