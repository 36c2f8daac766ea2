/*
 * Presents a theme offered online, described by an ElemInfoParcelable. Image and page counts come
 * from the element's picture list, and the details button is handed to a
 * ThemeDownloadStateManagerDelegated, which runs the download and apply steps.
 */
package com.android.launcher.theme.logic;

import android.content.Context;
import android.content.Intent;

import com.android.launcher.theme.logic.info.ThemeController;
import com.android.launcher.theme.logic.info.ThemeInfo;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.view.ProgressRectangleView;

public class OnlineThemePresenter implements ThemeController {

    private static final String TAG = OnlineThemePresenter.class.getName();

    private ElemInfoParcelable elemInfo;
    private Context context;
    private ThemeDownloadStateManagerDelegated stateManager;

    public OnlineThemePresenter(Context context,
            ElemInfoParcelable elemInfo) {
        this.context = context;
        this.elemInfo = elemInfo;
    }

    /**
     * The image count is the number of preview pictures, or 0 when elemInfo or its picture list is
     * missing.
     */
    @Override
    public int getImageCount() {
        return elemInfo != null && elemInfo.elemPic != null ?
                elemInfo.elemPic.length : 0;
    }

    @Override
    public int getPageCount() {
        return getImageCount();
    }

    @Override
    public ThemeInfo getThemeInfo() {
        return this.elemInfo;
    }

    @Override
    public int getThemeMode() {
        // 1 marks an online theme; LocalThemePresenter returns 0.
        return 1;
    }

    @Override
    public void bindDownload(Intent intent, ProgressRectangleView rect) {
        // Each call makes a new manager, which registers its own download listener as it is built;
        // unbindDownload detaches only the latest one.
        this.stateManager = new ThemeDownloadStateManagerDelegated(this.context);
        this.stateManager.attachView(rect, this.elemInfo);
    }

    /** Called when the details screen goes: its download listener is removed. */
    public void unbindDownload() {
        // Does nothing when bindDownload was never called.
        if (this.stateManager != null) {
            this.stateManager.detach();
        }
    }

}
