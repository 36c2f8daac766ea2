package com.android.launcher.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class ButtonTouchListenerAlt implements View.OnTouchListener {
    final FolderAddIconDialog dialog;
    final int pressedColor;
    final int releasedColor;

    ButtonTouchListenerAlt(final FolderAddIconDialog dialog, final int pressedColor, final int releasedColor) {
        super();
        this.dialog = dialog;
        this.pressedColor = pressedColor;
        this.releasedColor = releasedColor;
    }

    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        final Button button = (Button) view;
        // 0 is ACTION_DOWN and 1 is ACTION_UP. A cancelled gesture keeps the pressed colour.
        if (motionEvent.getAction() == 0) {
            button.setBackgroundColor(this.pressedColor);
        } else if (motionEvent.getAction() == 1) {
            button.setBackgroundColor(this.releasedColor);
        }
        // Not consuming the event lets the button still handle the click normally.
        return false;
    }
}
