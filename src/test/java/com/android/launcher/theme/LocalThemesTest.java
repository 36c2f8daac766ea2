/*
 * Exercises LocalThemes against the real theme folder. loadThemes scans ThemePaths.themeDir,
 * clears the optimized-code folder and lists the default theme before any APK it finds. saveTheme
 * and restoreSavedTheme persist a chosen theme and make it ThemeManager's current one, which
 * ThemeIconResolver then takes icons from. SampleTheme supplies the APK and clears the singletons
 * before each test.
 */
package com.android.launcher.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** Needs the real LauncherApplication/LauncherAppState (ThemePaths) and a compiling FileUtils. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemesTest {
    private static final ComponentName DIALER =
            new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");

    private Context context;

    @Before
    public void setUp() throws Exception {
        SampleTheme.resetThemeState();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void themeApkInTheThemeFolderIsListedAfterTheDefaultTheme() throws Exception {
        File apk = SampleTheme.copyTo(new File(ThemePaths.themeDir));
        // A reload clears the optimized-code folder, subfolders included.
        File stale = new File(ThemeManager.getInstance(context).getLocalDexDir(context), "old");
        // mkdirs makes both old and old/oat, so the check after loading only passes if the reload
        // deletes recursively.
        new File(stale, "oat").mkdirs();
        LocalThemes manager = LocalThemes.getInstance(context);
        manager.loadThemes(null);
        assertFalse(stale.exists());

        ArrayList<ThemeLocalInfo> themes = manager.getThemes();
        assertEquals(2, themes.size());
        // Id 1 is the default theme, which comes first, ahead of every APK found.
        assertEquals(1, themes.get(0).id);
        ThemeLocalInfo sample = themes.get(1);
        assertEquals(SampleTheme.NAME, sample.name);
        assertEquals(apk.getAbsolutePath(), sample.path);
        // The preview list and the drawable it names are read from inside the APK through the
        // entry's own resources.
        assertArrayEquals(new String[] {"launcher_theme_image_preview_sample"},
                sample.resources.getStringArray("launcher_theme_array_preview_list"));
        assertNotNull(sample.resources.openRawDrawable("launcher_theme_image_preview_sample"));
        apk.delete();
    }

    @Test
    public void savedThemeIsRestoredAsTheCurrentThemeAndGivesItsIcons() throws Exception {
        LocalThemes manager = LocalThemes.getInstance(context);
        ThemeIconResolver icons = ThemeIconResolver.getInstance(context);
        icons.registerDefaultIcons();
        // Before any save, loadSavedTheme reports state 0, and the dialer gets no drawable even
        // after the defaults are registered.
        assertEquals(0, manager.loadSavedTheme().state);
        assertNull(icons.getDrawable(DIALER));

        File apk = SampleTheme.copyTo(context.getFilesDir());
        manager.saveTheme(ThemeManager.getInstance(context).loadThemeInfo(apk));
        // restoreSavedTheme follows the save; the checks below expect state 1, the sample as
        // ThemeManager's current theme, and a dialer icon from it.
        manager.restoreSavedTheme();

        ThemeLocalInfo saved = manager.loadSavedTheme();
        assertEquals(apk.getAbsolutePath(), saved.path);
        assertEquals(1, saved.state);
        assertEquals(SampleTheme.ID,
                ThemeManager.getInstance(context).getCurrentTheme(context).getThemeId());
        assertNotNull(icons.getDrawable(DIALER));
    }
}
