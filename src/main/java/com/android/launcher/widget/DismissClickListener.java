/*
 * Click listener that holds a FolderAddIconDialog and dismisses it on any click of its view.
 */
package com.android.launcher.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FolderAddIconDialog dialog;

    DismissClickListener(FolderAddIconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
