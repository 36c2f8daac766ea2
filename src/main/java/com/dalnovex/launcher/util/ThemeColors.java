/*
 * Derives launcher colors from a wallpaper bitmap and detects wallpaper changes. extractColors
 * averages the bitmap to one color, converts it to HSV and builds a text color, a background color
 * and a darker pressed color from it; applyWallpaperColors saves whichever differ from the values
 * in LauncherPrefs and pushes them to the Launcher. updateWallpaperCrc checksums nine sampled
 * pixels and compares the result with the stored checksum. The static skipNextApply flag
 * suppresses one text-color update.
 */
package com.dalnovex.launcher.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.launcher3.Launcher;
import com.android.launcher.theme.bitmap.AverageColor;

import java.util.zip.CRC32;

public class ThemeColors {
    /**
     * When set, the next applyWallpaperColors call leaves the text color alone and clears this
     * flag, whether or not the color changed.
     */
    public static boolean skipNextApply = false;

    public static int[] extractColors(Bitmap bmp) {
        int[] colors = new int[3];
        // A null bitmap returns three zeros, which are fully transparent colors.
        if(bmp == null) return colors;
        // If getResult throws, -1 stays and reads as 255 in every channel, giving HSV 0, 0, 1.
        int wrapperAvgColor = -1;
        AverageColor color = new AverageColor(bmp);
        try{
            wrapperAvgColor = color.getResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        float[] avgColor = new float[3];
        Color.RGBToHSV(Color.red(wrapperAvgColor), Color.green(wrapperAvgColor), Color.blue(wrapperAvgColor), avgColor);
        colors[0] = deriveTextColor(avgColor);
        colors[1] = deriveBackgroundColor(avgColor);
        colors[2] = darkenColor(colors[1]);
        return colors;
    }

    public static int deriveTextColor(float[] hsv) {
        // Copied because extractColors passes the same array to both derive methods, and changing
        // it here would skew the background color.
        float[] hsvColor = new float[]{hsv[0], hsv[1], hsv[2]};
        int textColor;
        // Saturated or dark averages (s above 0.3 or v below 0.8) get white text; a pale bright
        // one gets a dimmed version of itself, so s 0.2, v 0.9 becomes s 0.1, v 0.27.
        if (hsvColor[1] > 0.3 || hsvColor[2] < 0.8) {
            textColor = Color.WHITE;
        } else {
            hsvColor[1] *= 0.5;
            hsvColor[2] *= 0.3;
            textColor = Color.HSVToColor(hsvColor);
        }
        return textColor;
    }

    public static int deriveBackgroundColor(float[] hsv) {
        float[] hsvColor = new float[]{hsv[0], hsv[1], hsv[2]};
        int bgColor;
        // Near-gray averages, with s at most 0.15, get a fixed color; all others keep their hue
        // with s set to 0.25 and v to 0.72.
        if (hsvColor[1] <= 0.15) {
            bgColor = 0xffb3b3b3;
        } else {
            if (hsvColor[1] > 0.25f && hsvColor[2] < 0.72f) {
                hsvColor[1] = 0.25f;
                hsvColor[2] = 0.72f;
            } else {
                hsvColor[1] = 0.25f;
                hsvColor[2] = 0.72f;
            }
            bgColor = Color.HSVToColor(hsvColor);
        }
        return bgColor;
    }

    public static void applyWallpaperColors(Launcher launcher, Bitmap wallpaperBitmap) {
        int prevTextColor = LauncherPrefs.getAllIconTextColor();
        int prevBgColor = LauncherPrefs.getControlCenterBgColor();
        int prevPressedColor = LauncherPrefs.getButtonPressedColor();

        int[] colors = extractColors(wallpaperBitmap);
        if (colors[0] != prevTextColor && !skipNextApply) {
            LauncherPrefs.setAllIconTextColor(colors[0]);
            launcher.applyIconTextColor(colors[0]);
        } else if (skipNextApply) {
            skipNextApply = false;
        }
        if (colors[1] != prevBgColor) {
            LauncherPrefs.setControlCenterBgColor(colors[1]);
        }
        if (colors[2] != prevPressedColor) {
            LauncherPrefs.setButtonPressedColor(colors[2]);
        }

        // The background color is pushed to the Launcher on every call, even when unchanged, while
        // the pressed color is only stored.
        launcher.applyControlCenterBgColor(colors[1]);
    }

    public static int darkenColor(int color) {
        float[] colorHSV = new float[3];
        Color.colorToHSV(color, colorHSV);
        // Scales value by 0.9 at the same hue and saturation, so v 0.72 becomes about 0.648.
        colorHSV[2] = colorHSV[2] * 0.9f;
        int colorDarkened = Color.HSVToColor(colorHSV);
        return colorDarkened;
    }

    public static boolean updateWallpaperCrc(Bitmap wallpaperBitmap) {
        boolean change = false;
        // Only nine sampled pixels feed the checksum, so a change elsewhere in the image leaves
        // the CRC the same.
        int[] pixels = samplePixels(wallpaperBitmap);
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[pixels.length*4];
        // Each pixel becomes four bytes, lowest byte first, so nine pixels fill 36 bytes.
        for(byte i = 0; i < buffer.length; i+=4) {
            buffer[i] = (byte)(255 & pixels[i / 4]);
            buffer[i+1] = (byte)((65280 & pixels[i / 4]) >> 8);
            buffer[i+2] = (byte)((16711680 & pixels[i / 4]) >> 16);
            buffer[i+3] = (byte)((-16777216 & pixels[i / 4]) >> 24);
        }
        crc.update(buffer);
        long crcv = crc.getValue();
        // The new CRC is stored as soon as it differs, so a second call with the same bitmap
        // returns false.
        if (LauncherPrefs.getWallpaperCrc() != crcv) {
            LauncherPrefs.setWallpaperCrc(crcv);
            change = true;
        }
        return change;
    }

    /**
     * Samples points 20 pixels in from each corner, the center, and four points 20 pixels
     * diagonally off the center; each side must be at least 41 pixels, or getPixel throws.
     */
    public static int[] samplePixels(Bitmap wallpaperBitmap) {
        int padding = 20;
        int[] pixels = new int[9];
        int height = wallpaperBitmap.getHeight();
        int width = wallpaperBitmap.getWidth();
        pixels[0] = wallpaperBitmap.getPixel(padding, padding);
        pixels[1] = wallpaperBitmap.getPixel(width - 1 - padding, padding);
        pixels[2] = wallpaperBitmap.getPixel(padding, height - 1 - padding);
        pixels[3] = wallpaperBitmap.getPixel(width - 1 - padding, height - 1 - padding);
        pixels[4] = wallpaperBitmap.getPixel(width / 2, height / 2);
        pixels[5] = wallpaperBitmap.getPixel(width / 2 - padding, height / 2 - padding);
        pixels[6] = wallpaperBitmap.getPixel(width / 2 + padding, height / 2 + padding);
        pixels[7] = wallpaperBitmap.getPixel(width / 2 - padding, height / 2 + padding);
        pixels[8] = wallpaperBitmap.getPixel(width / 2 + padding, height / 2 - padding);
        return pixels;
    }

}
