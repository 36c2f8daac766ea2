/*
 * Runs the second header-animation stage: it replaces the dialog's animation image with the
 * theme's action drawable and starts it as a frame animation, reaching the dialog through the
 * parent runnable.
 */
package com.dalnovex.launcher.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.android.launcher.theme.ThemeManager;

class HeaderActionRunnable implements Runnable{
    final HeaderAnimationRunnable parent;

    HeaderActionRunnable(HeaderAnimationRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Drawable drawableAction = ThemeManager.getInstance(parent.dialog.context).getCurrentTheme(parent.dialog.context).getDrawable("launcher_theme_image_dialog_header_animation_object_action");
        // Set before the null check, so a missing drawable still clears the first stage's image.
        parent.dialog.animationView.setImageDrawable(drawableAction);
        if (null == drawableAction){
            Log.d("BottomWideDialog", "BottomWideDialog show  null == drawableAction ");
        }else{
            // The cast requires an AnimationDrawable; it replaces the first stage's drawable on
            // the dialog.
            parent.dialog.animationDrawable = (AnimationDrawable) parent.dialog.animationView.getDrawable();
            parent.dialog.animationDrawable.start();
        }
    }
}
