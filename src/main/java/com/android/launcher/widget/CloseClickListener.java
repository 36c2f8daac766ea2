/*
 * Click listener that dismisses the FolderAddIconDialog it was given, whatever view was clicked.
 */
package com.android.launcher.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FolderAddIconDialog dialog;

    CloseClickListener(FolderAddIconDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
