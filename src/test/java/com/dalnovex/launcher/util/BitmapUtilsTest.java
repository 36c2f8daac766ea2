/*
 * Robolectric tests of BitmapUtils, run with native graphics so that pixel alpha values are real.
 * applyIconMask must cut an opaque square to the mask of whichever theme ThemeManager currently
 * holds. scaleBitmap must not recycle the bitmap it returns. The mask test masks first under the
 * default theme, then loads SampleTheme from a copy in the files directory and masks again.
 */
package com.dalnovex.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.launcher.theme.SampleTheme;
import com.android.launcher.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Needs a compiling LocalThemes (FileUtils) and the real LauncherApplication/LauncherAppState. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void iconMaskComesFromTheCurrentTheme() throws Exception {
        // Resets theme state first, so the first mask comes from the default theme.
        SampleTheme.resetThemeState();
        Context context = RuntimeEnvironment.getApplication();
        ThemeManager themes = ThemeManager.getInstance(context);
        Bitmap icon = BitmapUtils.applyIconMask(context, opaque(96));
        // Default theme: a rounded square.
        assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
        // On the 96-pixel icon, corner (0,0) falls outside the rounding and is cut away, while
        // (10,10) lies inside it and stays opaque.
        assertEquals(255, Color.alpha(icon.getPixel(10, 10)));

        // The second applyIconMask call relies on this call making the copied SampleTheme the
        // current theme.
        themes.getTheme(context, SampleTheme.ID, SampleTheme.NAME,
                SampleTheme.copyTo(context.getFilesDir()).getPath());
        icon = BitmapUtils.applyIconMask(context, opaque(96));
        // The test theme: a circle.
        assertEquals(0, Color.alpha(icon.getPixel(10, 10)));
        // For a circle filling the 96-pixel icon, (10,10) is about 53.7 pixels from the centre
        // (48,48), which is beyond the radius of 48, so it is clear; the centre stays opaque.
        assertEquals(255, Color.alpha(icon.getPixel(48, 48)));
    }

    @Test
    public void scaleBitmapDoesNotRecycleTheBitmapItReturns() {
        Bitmap src = Bitmap.createBitmap(new int[16 * 16], 16, 16, Bitmap.Config.ARGB_8888);
        // A scale of 1 with true, which lets the source be recycled: if scaleBitmap handed back
        // the source and then recycled it, this check would fail.
        assertFalse(BitmapUtils.scaleBitmap(src, 1f, true).isRecycled());
    }

    private static Bitmap opaque(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }
}
