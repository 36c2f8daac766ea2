/*
 * Fetches a drawable by name from the current theme of ThemeManager, using the application
 * instance, and sets it on the rabbit image of the host's dialog. When the drawable exists, the
 * runnable stores it as the dialog's rabbitAnimation and starts it. The host, its dialog and the
 * rabbit image must all exist when this runs.
 */
package com.android.launcher.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.android.launcher.theme.ThemeManager;
import com.android.launcher3.LauncherApplication;

/**
 * Loads the header animation drawable from the default theme and starts it on the dialog's rabbit
 * image.
 */
class HeaderActionRunnable implements Runnable {
    /**
     * Its dialog gives access to the rabbit image and to the rabbitAnimation field.
     */
    final HeaderAnimRunnable host;

    HeaderActionRunnable(final HeaderAnimRunnable host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        final Drawable drawable = ThemeManager.getInstance(LauncherApplication.getInstance())
                .getCurrentTheme(LauncherApplication.getInstance())
                .getDrawable("launcher_theme_image_dialog_header_animation_object_action");
        this.host.dialog.rabbitImage.setImageDrawable(drawable);
        // A null drawable clears the image and skips starting. Otherwise the image is read back
        // and cast, so the theme resource must be an AnimationDrawable.
        if (drawable != null) {
            this.host.dialog.rabbitAnimation = (AnimationDrawable) this.host.dialog.rabbitImage
                    .getDrawable();
            this.host.dialog.rabbitAnimation.start();
        }
    }
}
