/*
 * Test helper that copies the sample theme APK out of the test resources into a given folder. It
 * also clears the static fields holding ThemeManager, its current theme, ThemeIconResolver and
 * LocalThemes, so the next getInstance builds each of them anew.
 */
package com.android.launcher.theme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * The test theme APK that the build makes from src/test/theme (id 1001, "测试主题"), and a reset of
 * the theme singletons, which outlive a test inside Robolectric's sandbox.
 */
public final class SampleTheme {
    public static final int ID = 1001;
    public static final String NAME = "测试主题";

    private SampleTheme() {
    }

    public static File copyTo(File dir) throws Exception {
        // The folder is created first because FileOutputStream cannot make missing parents; an
        // existing copy is overwritten.
        dir.mkdirs();
        File apk = new File(dir, "sample_theme.apk");
        try (InputStream in = SampleTheme.class.getResourceAsStream("/theme/sample_theme.apk");
             OutputStream out = new FileOutputStream(apk)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return apk;
    }

    public static void resetThemeState() throws Exception {
        clear(ThemeManager.class, "instance");
        clear(ThemeManager.class, "currentTheme");
        clear(ThemeIconResolver.class, "instance");
        try {
            // LocalThemes is looked up by name and a ClassNotFoundException is passed over, so its
            // absence does not stop the reset.
            clear(Class.forName("com.android.launcher.theme.LocalThemes"), "instance");
        } catch (ClassNotFoundException notBuiltYet) {
        }
    }

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        // setAccessible reaches private fields, and the null target works because every field
        // cleared here is static.
        f.setAccessible(true);
        f.set(null, null);
    }
}
