package com.dalnovex.launcher.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Switches the button background to the down color on press and to the up color on release.
 */
class ButtonTouchListenerC implements View.OnTouchListener {
    final MessageDialog dialog;
    final int downColor;
    final int upColor;

    ButtonTouchListenerC(MessageDialog messageDialog,int down,int up) {
        dialog = messageDialog;
        downColor=down;
        upColor=up;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Button button=(Button) v;
        if (event.getAction() ==MotionEvent.ACTION_DOWN) {
            button.setBackgroundColor(downColor);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            button.setBackgroundColor(upColor);
        }

        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}
