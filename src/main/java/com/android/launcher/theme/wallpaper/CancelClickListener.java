/*
 * Handles the cancel button of the delete-wallpaper dialog; its click does nothing and it only
 * holds the activity reference.
 */
package com.android.launcher.theme.wallpaper;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
    }

    CancelClickListener(WallpaperChooseActivity chooseActivity)
    {
        activity = chooseActivity;
    }

    final WallpaperChooseActivity activity;
}
