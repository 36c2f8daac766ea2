/*
 * Presents a theme stored on the device on the theme details screen, whose context must be a
 * ThemeDetailsActivity. The constructor resolves the theme's resources, from LocalThemes by id or
 * else through ensureTheme, and reads the list of preview names; the preview methods index that
 * list. bindDownload wires the button to an ApplyClickListener, which calls applyTheme to save
 * this theme and close the screen. With null themeInfo there are no resources or previews: counts
 * are 0 and the button shows as already applied.
 */
package com.android.launcher.theme.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher.theme.ThemeLocalInfo;
import com.android.launcher.theme.ThemeManager;
import com.android.launcher.theme.LocalThemes;
import com.android.launcher.theme.ThemeResources;
import com.android.launcher.theme.logic.info.ThemeController;
import com.android.launcher.theme.logic.info.ThemeInfo;
import com.android.launcher.theme.manage.ThemeDetailsActivity;
import com.android.launcher.theme.view.ProgressRectangleView;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherUtilities;

import java.io.File;
import java.io.InputStream;

public class LocalThemePresenter implements ThemeController {

    private static final String TAG = LocalThemePresenter.class.getName();

    private ThemeLocalInfo themeInfo;
    private Context context;
    private ThemeResources theme = null;
    /**
     * Preview resource names from the theme's string array; stays null when themeInfo is null, so
     * counts are 0 and every lookup fails the bounds check.
     */
    private String[] previewList;

    public LocalThemePresenter(Context context, ThemeLocalInfo themeInfo) {
        this.context = context;
        this.themeInfo = themeInfo;
        if (this.themeInfo != null) {
            this.theme = LocalThemes.getInstance(context).getThemeById(
                    this.themeInfo.id);
            // Themes not known to LocalThemes are loaded through ThemeManager from their
            // path.
            if (this.theme == null) {// 判断theme是否为null，如果为null,theme就通过
                                     // ThemeManager获取
                android.util.Log.e("", "jdoe error eorror mTheme null");
                this.theme = ensureTheme();
            } else {
                android.util.Log.e("", "jdoe error eorror mTheme not null");
            }
            previewList = this.theme.getStringArray("launcher_theme_array_preview_list");
        }
    }

    /**
     * The image count is the number of preview entries.
     */
    @Override
    public int getImageCount() {
        return this.getPreviewCount();
    }

    @Override
    public int getPageCount() {
        return getImageCount();
    }

    @Override
    public ThemeInfo getThemeInfo() {
        return this.themeInfo;
    }

    public ThemeLocalInfo getLocalThemeInfo() {
        return this.themeInfo;
    }

    @Override
    public int getThemeMode() {
        // 0 marks a local theme; OnlineThemePresenter returns 1.
        return 0;
    }

    @Override
    public void bindDownload(Intent intent, ProgressRectangleView view) {

        // Nothing is downloaded here, so the progress bar stays hidden and a tap goes straight to
        // applyTheme with this same view.
        view.setOnClickListener(new ApplyClickListener(this, view));
        view.setShowProgress(false);

        // 如果应用的主题是当前主题，按钮设为已应用；否则，设为应用
        ThemeLocalInfo currenTheme = LocalThemes.getInstance(context).loadSavedTheme();

        Log.d("ThemeDetailsLocalMode", "themeLocalInfo themeId = " + currenTheme.id
                + " mThemeLocalInfo themeId = " + (themeInfo == null ? "null" : themeInfo.id));
        // Only a theme whose id differs from the saved one can be applied. E.g. saved id 3 and
        // this id 5 give an enabled apply button; equal ids, or null themeInfo, give a disabled
        // applied button.
        if (themeInfo != null && currenTheme.id != themeInfo.id) {
            view.setText(context.getResources().getString(R.string.apply_theme));
            view.setEnabled(true);
        } else {
            view.setText(context.getResources().getString(R.string.has_apply_theme));
            view.setEnabled(false);
        }
    }

    void applyTheme(ProgressRectangleView view) {

        // Low storage stops here with a toast: nothing is saved and the button keeps its state.
        if (LauncherUtilities.isLowStorage()) {// 是否低存储空间
            Toast.makeText(context, context.getResources().getString(R.string.no_space_theme),
                    Toast.LENGTH_SHORT).show();
        } else {

            ThemeLocalInfo currenTheme = LocalThemes.getInstance(this.context)
                    .loadSavedTheme();

            Log.e(TAG, "applyTheme mThemeLocalInfo themeId = " + (themeInfo == null ? "null" : themeInfo.id)
                    + "themeLocalInfo.themeId = " + currenTheme.id);
            if (themeInfo != null) {

                // Saving makes this the current theme, so a later bindDownload shows it as
                // applied; the button is set to match right away.
                LocalThemes.getInstance(this.context).saveTheme(themeInfo);
                // 刷新界面
                view.setText(context.getResources().getString(R.string.has_apply_theme));
                view.setEnabled(false);

                // 弹出应用主题成功提示
                Toast.makeText(
                        this.context,
                        String.format(
                                this.context.getResources().getString(R.string.apply_theme_succeed),
                                themeInfo.name), Toast.LENGTH_SHORT).show();

                // After the statistics event the screen gets RESULT_OK and is finished, so the
                // context must be a ThemeDetailsActivity.
                GAHelper.getInstance(context).sendEvent("按钮点击事件", "应用主题", "THEME",
                        themeInfo.id);
                ((ThemeDetailsActivity) context).setResult(Activity.RESULT_OK, null);
                ((ThemeDetailsActivity) context).finish();
            }
        }
    }

    /**
     * Loads the theme once and caches it. Later calls return the cached instance. The theme is
     * loaded on its own, so previewing leaves the current theme as it is; the default theme stands
     * in when the file cannot be read.
     */
    public ThemeResources ensureTheme() {
        // Loads only while no theme is set; themeInfo must be non-null here because its id and
        // path are read.
        if (this.theme == null) {
            // Id 1 or a missing path skips the file; a null result from loadThemeInfo also falls
            // back. E.g. id 1 always gets the default theme's resources.
            ThemeLocalInfo loaded = themeInfo.id == 1 || themeInfo.path == null ? null
                    : ThemeManager.getInstance(this.context).loadThemeInfo(new File(themeInfo.path));
            this.theme = loaded != null ? loaded.resources
                    : LocalThemes.getInstance(this.context).createDefaultTheme().resources;
        }
        return this.theme;
    }

    public int getPreviewResourceId(int index) {
        // Returns 0 for no theme, no list, an out-of-range index or a null entry. E.g. with 3
        // entries, index 3 fails since 3 > 2.
        if (this.theme == null || this.previewList == null || index < 0
                || index > this.previewList.length - 1 || this.previewList[index] == null) {
            return 0;
        } else {
            return this.theme.getResourceId(this.previewList[index]);
        }
    }

    /**
     * Same bounds rule as getPreviewResourceId, but returns null instead.
     */
    public InputStream openPreviewStream(int index) {
        if (this.theme == null || this.previewList == null || index < 0
                || index > this.previewList.length - 1 || this.previewList[index] == null) {
            return null;
        } else {
            // Opens the named preview as a raw drawable stream from this theme's resources.
            return this.theme.openRawDrawable(this.previewList[index]);
        }
    }

    public int getPreviewCount() {
        // getImageCount and getPageCount both report this count, so a null themeInfo yields no
        // pages.
        if (this.previewList != null) {
            return this.previewList.length;
        } else {
            return 0;
        }
    }

}
