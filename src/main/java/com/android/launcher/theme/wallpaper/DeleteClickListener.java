/*
 * Confirm handler for the delete dialog: deletes the local wallpaper file at localPath and closes
 * the activity whatever the delete returns.
 */
package com.android.launcher.theme.wallpaper;

import android.view.View;

import java.io.File;

class DeleteClickListener implements android.view.View.OnClickListener {
    final WallpaperChooseActivity activity;

    DeleteClickListener(WallpaperChooseActivity chooseActivity) {
        activity = chooseActivity;
    }

    @Override
    public void onClick(View view) {
        (new File(activity.localPath)).delete();
        activity.finish();
    }
}
