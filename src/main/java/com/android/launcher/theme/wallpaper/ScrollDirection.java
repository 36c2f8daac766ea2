/*
 * The tilt state tracked by the scroll widget; HORIZONTAL means level, which lets the pan slow
 * down and stop.
 */
package com.android.launcher.theme.wallpaper;

enum ScrollDirection {
    LEFT, HORIZONTAL, RIGHT
}
