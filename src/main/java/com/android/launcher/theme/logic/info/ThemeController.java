package com.android.launcher.theme.logic.info;

import android.content.Intent;

import com.android.launcher.theme.view.ProgressRectangleView;

/**
 * Gives the details screen its page count, mode, theme info and download binding.
 */
public interface ThemeController {

    ThemeInfo getThemeInfo();
    
    public int getPageCount();
    public int getImageCount();
    /** 0 for a local theme, 1 for an online one: where the preview pictures come from. */
    public int getThemeMode();
    
    void bindDownload(Intent intent, ProgressRectangleView downloadView);
}
