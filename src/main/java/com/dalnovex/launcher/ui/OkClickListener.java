/*
 * Runs in the reverse order of the other dialog buttons. The optional listener runs first, while
 * the dialog is still showing, and dismiss follows whether or not a listener was given.
 */
package com.dalnovex.launcher.ui;

import android.view.View;

/**
 * OK button of SetDefaultLauncherMessageDialog: runs the caller's listener (the set-default flow)
 * and closes the dialog.
 */
class OkClickListener implements View.OnClickListener {
    final SetDefaultLauncherMessageDialog dialog;
    final View.OnClickListener listener;

    OkClickListener(SetDefaultLauncherMessageDialog d, View.OnClickListener l) {
        dialog = d;
        listener = l;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dialog.dismiss();
    }
}
