/*
 * Checks that ThemeManager.getTheme, handed a path with no file behind it, returns the default
 * theme with id 1 and leaves that theme current, instead of switching to the requested sample id.
 */
package com.android.launcher.theme;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        SampleTheme.resetThemeState();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aThemeFileThatCannotBeReadKeepsTheCurrentTheme() {
        // The file is never created, so the APK cannot be read.
        String gone = new File(context.getFilesDir(), "gone.apk").getPath();
        ThemeResources theme = ThemeManager.getInstance(context)
                .getTheme(context, SampleTheme.ID, SampleTheme.NAME, gone);
        assertEquals(1, theme.getThemeId());
        assertEquals(1, ThemeManager.getInstance(context).getCurrentTheme(context).getThemeId());
    }
}
