/*
 * Cancel-button handler for a MessageDialog. It dismisses the dialog first and then forwards the
 * clicked view to the optional caller listener, so that listener always runs with the dialog
 * already dismissed.
 */
package com.dalnovex.launcher.ui;

import android.view.View;

/**
 * The cancel button of a MessageDialog: closes the dialog and runs the caller's listener.
 */
class CancelClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final View.OnClickListener listener;

    CancelClickListener(MessageDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
