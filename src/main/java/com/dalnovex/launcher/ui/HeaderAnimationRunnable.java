/*
 * Runs the first header-animation stage: it shows and starts the theme's header animation in the
 * dialog's animation view, then schedules HeaderActionRunnable on the dialog's handler. A missing
 * drawable clears the view and ends the chain there.
 */
package com.dalnovex.launcher.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.android.launcher.theme.ThemeManager;

class HeaderAnimationRunnable implements Runnable {
    final BottomWideDialog dialog;

    HeaderAnimationRunnable(BottomWideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Drawable drawable = ThemeManager.getInstance(dialog.context).getCurrentTheme(dialog.context).getDrawable("launcher_theme_image_dialog_header_animation_object");
        dialog.animationView.setImageDrawable(drawable);
        if (null == drawable){
            Log.d("BottomWideDialog", "BottomWideDialog show  null == drawable ");
        } else{

            dialog.animationDrawable = (AnimationDrawable) dialog.animationView.getDrawable();
            dialog.animationDrawable.start();
            // play the follow-up action once this animation has finished
            int total = dialog.getTotalDuration(dialog.animationDrawable);
            // The delay is the animation's summed frame durations, e.g. 300 ms for frames of 80,
            // 80 and 140 ms.
            dialog.handler.postDelayed(new HeaderActionRunnable(this), total );
        }

    }
}
