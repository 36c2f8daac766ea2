/*
 * Writes a bitmap as JPEG into the wallpaper directory under the activity's fileName, on a
 * separate thread. It is used when no disk-cache file of the loaded image is known. Any existing
 * file of that name is deleted first, and errors are only logged and printed.
 */
package com.android.launcher.theme.wallpaper;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.launcher.theme.ThemePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveBitmapRunnable implements Runnable
{
    final WallpaperChooseActivity activity;
    final Bitmap bitmap;
    
    SaveBitmapRunnable(WallpaperChooseActivity chooseActivity, Bitmap bitmap)
    {
        activity = chooseActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        File newFile = new File(ThemePaths.wallpaperDir + "/" + activity.fileName);
        // Deleting first means that if the stream cannot be opened, no old copy stays behind.
        if(newFile.exists()){
            newFile.delete();
        }
        
        try
        {
            try (FileOutputStream fos = new FileOutputStream(newFile)) {
                // 100 is the top of the 0–100 JPEG quality range, so compression loss is kept as
                // small as JPEG allows.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            Log.d("", "devuser copy file error0");
        }
        catch (FileNotFoundException e)
        {
            Log.d("", "devuser copy file error1");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            Log.d("", "devuser copy file error2");
            e.printStackTrace();
        }
    }
}
