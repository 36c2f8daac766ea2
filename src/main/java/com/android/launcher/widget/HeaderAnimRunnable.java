/*
 * Fetches the current theme's header animation drawable and puts it in the dialog's rabbitImage.
 * If a drawable exists, it starts the animation and posts a HeaderActionRunnable on the dialog's
 * handler, delayed by the animation's total duration.
 */
package com.android.launcher.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.android.launcher.theme.ThemeManager;
import com.android.launcher3.LauncherApplication;

class HeaderAnimRunnable implements Runnable {
    final FolderAddIconDialog dialog;

    HeaderAnimRunnable(FolderAddIconDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void run() {
        Drawable myDrawable = ThemeManager.getInstance(LauncherApplication.getInstance()).getCurrentTheme(LauncherApplication.getInstance()).getDrawable("launcher_theme_image_dialog_header_animation_object");
        dialog.rabbitImage.setImageDrawable(myDrawable);
        if (myDrawable != null) {
            // The cast needs the theme drawable to be an AnimationDrawable; any other type throws
            // ClassCastException here.
            dialog.rabbitAnimation = (AnimationDrawable) dialog.rabbitImage.getDrawable();
            dialog.rabbitAnimation.start();
            int totalDuration = dialog.getTotalDuration(dialog.rabbitAnimation);
            dialog.handler.postDelayed(new HeaderActionRunnable(this), totalDuration);
        }
    }
}
