/*
 * Copies the disk-cached wallpaper file into the theme wallpaper directory under the activity's
 * current fileName, on its own thread. A null or missing source copies nothing, and any I/O error
 * is only printed, so the caller gets no failure signal.
 */
package com.android.launcher.theme.wallpaper;

import com.android.launcher.theme.ThemePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

class CopyFileThread extends Thread {
    final WallpaperChooseActivity activity;
    final File file;

    CopyFileThread(WallpaperChooseActivity wallpaperChooseActivity, File inFile) {
        this.activity = wallpaperChooseActivity;
        this.file = inFile;
    }

    @Override
    public void run() {
        try {
            // fileName is read when the thread runs; FileOutputStream truncates any existing file
            // at this path.
            File target = new File(ThemePaths.wallpaperDir + "/" + activity.fileName);
            if (file != null && file.exists()) {
                try (InputStream is = new FileInputStream(file);
                        FileOutputStream fos = new FileOutputStream(target)) {
                    // Copies in 1 KB chunks and writes only the count actually read, so the last
                    // partial chunk adds no extra bytes.
                    byte[] buf = new byte[1024];
                    int read;
                    while ((read = is.read(buf)) != -1) {
                        fos.write(buf, 0, read);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
