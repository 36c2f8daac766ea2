/*
 * Tests ThemeResources lookups on the sample APK loaded through ThemeManager.loadThemeInfo. A
 * missing colour name returns the caller's default on both the sample and the current theme. Icons
 * resolve only from the theme, while ordinary drawables fall back to the app's own.
 */
package com.android.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeResourcesTest {
    private Context context;
    private ThemeResources sample;

    @Before
    public void loadSampleTheme() throws Exception {
        SampleTheme.resetThemeState();
        context = RuntimeEnvironment.getApplication();
        sample = ThemeManager.getInstance(context)
                .loadThemeInfo(SampleTheme.copyTo(context.getFilesDir())).resources;
    }

    @Test
    public void getColorFallsBackToItsDefaultForAMissingName() {
        assertEquals(0xFF123456, sample.getColor("launcher_theme_color_none", 0xFF123456));
        assertEquals(0xFF123456, ThemeManager.getInstance(context).getCurrentTheme(context)
                .getColor("launcher_theme_color_none", 0xFF123456));
    }

    @Test
    public void themeIconsComeOnlyFromTheThemeWhileOtherImagesFallBackToTheApp() {
        assertNotNull(sample.getIconDrawable("launcher_theme_ic_app_phone"));
        // Same name, two lookups: getIconDrawable gives null because the sample lacks it, while
        // getDrawable finds the app's copy.
        assertNull(sample.getIconDrawable("launcher_theme_image_icon_backguard"));
        assertNotNull(sample.getDrawable("launcher_theme_image_icon_backguard"));
    }
}
