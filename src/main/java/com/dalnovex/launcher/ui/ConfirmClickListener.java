package com.dalnovex.launcher.ui;

import android.view.View;

/**
 * Confirm button of a MessageDialog: runs the caller's listener, if there is one, and closes the
 * dialog. None of the callers' listeners closes it itself.
 */
class ConfirmClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final View.OnClickListener listener;

    ConfirmClickListener(MessageDialog messageDialog, View.OnClickListener l) {
        dialog = messageDialog;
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
