/*
 * Tints a Button while it is pressed. A down touch sets pressedColor and an up touch sets
 * releasedColor, both fixed at construction.
 */
package com.android.launcher.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class ButtonTouchListener implements View.OnTouchListener {
    final FolderAddIconDialog dialog;
    final int pressedColor;
    final int releasedColor;

    ButtonTouchListener(final FolderAddIconDialog dialog, final int pressedColor, final int releasedColor) {
        super();
        this.dialog = dialog;
        this.pressedColor = pressedColor;
        this.releasedColor = releasedColor;
    }

    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        final Button button = (Button) view;
        // Other actions, including cancel, leave the last colour in place.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            button.setBackgroundColor(this.pressedColor);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            button.setBackgroundColor(this.releasedColor);
        }
        // Returning false leaves the touch unconsumed, so the button's own click handling still
        // runs after the colour change.
        return false;
    }
}
