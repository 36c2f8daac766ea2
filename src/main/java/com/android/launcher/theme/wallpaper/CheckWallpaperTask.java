/*
 * Fetches the names of saved wallpapers in the background, then relabels the activity's button on
 * the UI thread. doInBackground stores the list in wallpaperNames and onPostExecute reads it
 * through hasWallpaperNamed, so the list is filled before the check runs. The Boolean result is
 * always true.
 */
package com.android.launcher.theme.wallpaper;

import android.os.AsyncTask;

import com.niuplay.launcher.R;

class CheckWallpaperTask extends AsyncTask<String, Integer, Boolean>
{
    final WallpaperChooseActivity activity;
    
    CheckWallpaperTask(WallpaperChooseActivity chooseActivity)
    {
        activity = chooseActivity;
    }
    
    @Override
    protected Boolean doInBackground(String... params)
    {
        return loadWallpaperList(params);
    }
    
    @Override
    protected void onPostExecute(Boolean result)
    {
        updateButtonText(result);
    }
    
    protected Boolean loadWallpaperList(String... params)
    {
        // The names are written into the activity from the worker thread; they are read only after
        // onPostExecute is called.
        activity.wallpaperNames = activity.themeHelper.listWallpaperNames();
        return Boolean.valueOf(true);
    }

    /** Updates the button text depending on whether the wallpaper was already downloaded */
    protected void updateButtonText(Boolean result)
    {
        // A match means the file is already saved, so wallpaperSet flips and the next button press
        // sets the system wallpaper instead of saving again.
        if (activity.hasWallpaperNamed(activity.fileName)) {
            activity.wallpaperSet = true;
            activity.wallpaperButton.setText(R.string.theme_toolbar_setting_wallpaper);
        } else {
            activity.wallpaperButton.setText(R.string.theme_toolbar_download_wallpaper);
        }
    }
}
