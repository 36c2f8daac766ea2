/*
 * Static helpers for icon bitmaps, mapping points between views, scaling rects, starting
 * activities, debouncing clicks, screen size and free storage. Icon sizing rests on shared static
 * state. createIconBitmap and normalizeIcon run initPaints on first use, while iconWidth is -1,
 * which sets the icon and target sizes from the app_icon_size dimension; setIconSize overrides all
 * four. wrapBitmap and fitBitmap read the target sizes directly, so they see -1 until one of those
 * has run.
 */
package com.dalnovex.launcher.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.launcher3.BitmapIconDrawable;
import com.android.launcher3.LauncherApplication;
import com.niuplay.launcher.R;

import java.util.ArrayList;

public final class LauncherUtilities {
    /**
     * Stays -1 until initPaints or setIconSize sets it; the lazy init checks only this field.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    /**
     * Size of every bitmap createIconBitmap returns and of the bounds wrapBitmap applies.
     */
    public static int targetWidth = -1;
    public static int targetHeight = -1;
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    /**
     * Time of the previous isRapidClick call, shared by all callers.
     */
    private static long lastClickTime = 0;

    private static final Paint blurPaint = new Paint();
    private static final Paint shadowPaint = new Paint();
    private static final Paint highlightPaint = new Paint();
    private static final Paint dimPaint = new Paint();
    private static final Rect tempRect = new Rect();
    /**
     * Reused for all icon drawing and also the lock that serializes it, since the canvas and
     * tempRect hold state during a draw.
     */
    private static final Canvas drawCanvas = new Canvas();

    static int[] colors;
    static int colorIndex;

    static {
        // The filter clears dithering and enables bitmap filtering on every paint drawn through
        // this canvas.
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        colors = new int[]{0xffff0000, 0xff00ff00, 0xff0000ff};
        colorIndex = 0;
    }

    public static Drawable wrapBitmap(Bitmap bitmap) {
        final BitmapIconDrawable wrapper = new BitmapIconDrawable(bitmap);
        wrapper.setFilterBitmap(true);
        applyTargetBounds(wrapper);
        return wrapper;
    }

    static void applyTargetBounds(Drawable drawable) {
        final int targetWidth = LauncherUtilities.targetWidth;
        final int targetHeight = LauncherUtilities.targetHeight;
        drawable.setBounds(0, 0, targetWidth, targetHeight);
    }

    /**
     * Three cases with a target of 96: a 120x110 source is center-cropped from offset (12, 7) to
     * 96x96; a 120x80 source, not larger in both sizes, is redrawn by createIconBitmap; a 96x96
     * source is returned as the same object.
     */
    public static Bitmap fitBitmap(Bitmap origin, Context context) {
        Bitmap bmp = origin;
        final int targetWidth = LauncherUtilities.targetWidth;
        final int targetHeight = LauncherUtilities.targetHeight;
        final int bwidth = origin.getWidth();
        final int bheight = origin.getHeight();
        if (bwidth > targetWidth && bheight > targetHeight) {
            // crop
            int dx = (bwidth - targetWidth) / 2;
            int dy = (bheight - targetHeight) / 2;
            bmp = Bitmap.createBitmap(origin, dx, dy, targetWidth, targetHeight);
        } else if (bwidth != targetWidth || bheight != targetHeight) {
            Resources res = context.getResources();
            Drawable unwrapped = new BitmapDrawable(res, origin);
            bmp = createIconBitmap(unwrapped, context);
        }

        return bmp;
    }

    /**
     * Draws the drawable centered into a bitmap of the target size, keeping
     * its aspect ratio within the icon size.
     */
    public static Bitmap createIconBitmap(Drawable drawable, Context context) {
        // Java monitors are reentrant, so normalizeIcon can call this while already holding the
        // lock.
        synchronized (drawCanvas) {
            if (iconWidth == -1) {
                initPaints(context);
            }

            int width = iconWidth;
            int height = iconHeight;

            // A PaintDrawable gets the icon size as its intrinsic size, so the fitting below fills
            // the icon area.
            if (drawable instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) drawable;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (drawable instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = drawable.getIntrinsicWidth();
            int sourceHeight = drawable.getIntrinsicHeight();
            // Fits the drawable's aspect ratio inside the icon square. With a 96 icon, a 200x100
            // source has ratio 2, so height becomes 48 and width stays 96; a square source, or one
            // without an intrinsic size, fills the full 96x96.
            if (sourceWidth > 0 && sourceHeight > 0) {
                // There are intrinsic sizes.
                final float ratio = (float) sourceWidth / sourceHeight;
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }
            int tw = targetWidth;
            int th = targetHeight;
            final Bitmap bitmap = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
            final Canvas canvas = drawCanvas;
            canvas.setBitmap(bitmap);

            // These offsets center the drawing area in the target bitmap; for the 200x100 example
            // they are dw 0 and dh 24.
            int dw = (tw - width) / 2;
            int dh = (th - height) / 2;

            // center
            tempRect.set(drawable.getBounds());
            drawable.setBounds(dw, dh, dw + width, dh + height);
            drawable.draw(canvas);
            drawable.setBounds(tempRect);

            canvas.setBitmap(null);
            return bitmap;
        }
    }

    public static Bitmap normalizeIcon(Bitmap origin, Context context) {
        synchronized (drawCanvas) {
            if (iconWidth == -1) {
                initPaints(context);
            }
            // Returns origin itself when it already has the icon size, otherwise a new bitmap from
            // createIconBitmap.
            if (origin.getWidth() != iconWidth || origin.getHeight() != iconHeight) {
                Resources res = context.getResources();
                Drawable d = new BitmapDrawable(res, origin);
                return createIconBitmap(d, context);
            }

            return origin;
        }
    }

    public static Bitmap loadBitmapResource(Context context, int id) {
        Resources resources = context.getResources();
        // decodeResource returns null when the resource cannot be decoded, and this passes that
        // on.
        Bitmap source = BitmapFactory.decodeResource(resources, id);
        return source;
    }

    /**
     * Converts a point from child coordinates into ancestor coordinates and writes the rounded
     * result back into from. Each view from child up to, not including, ancestor applies its
     * scroll, then its matrix, then its left/top. The return value is the product of scaleX only.
     */
    public static float mapDescendantToAncestor(View child, View ancestor, int[] from,
                                                boolean includeTransform) {
        final ArrayList<View> ancestors = new ArrayList<>();

        float scale = 1;
        final float[] pt = {from[0], from[1]};

        View v = child;
        while (v != ancestor && v != null) {
            ancestors.add(v);
            v = (View) v.getParent();
        }

        final int count = ancestors.size();
        for (int i = 0; i < count; i++) {
            View v0 = ancestors.get(i);
            // The child's own scroll is subtracted only when includeTransform is true; every
            // view's matrix and offset are applied regardless. E.g. a child at left 10, top 20
            // directly inside the ancestor, with no scroll or transform, maps (5, 5) to (15, 25).
            if (v0 != child || includeTransform) {
                pt[0] -= v0.getScrollX();
                pt[1] -= v0.getScrollY();
            }
            v0.getMatrix().mapPoints(pt);
            pt[0] += v0.getLeft();
            pt[1] += v0.getTop();
            scale *= v0.getScaleX();
        }

        from[0] = Math.round(pt[0]);
        from[1] = Math.round(pt[1]);

        return scale;
    }

    public static float mapAncestorToDescendant(View child, View ancestor, int[] coord) {
        final ArrayList<View> ancestors = new ArrayList<>();

        float scale = 1f;
        final float[] a = {coord[0], coord[1]};

        View v = child;

        while (v != null && v != ancestor) {
            ancestors.add(v);
            v = (View) v.getParent();
        }

        // The ancestor is appended so the walk back down starts with its scroll.
        ancestors.add(ancestor);
        Matrix m = new Matrix();

        for (int i = ancestors.size() - 1; i >= 0; i--) {
            View v0 = ancestors.get(i);
            // v0e is the next view toward the child; at the child itself it is null, so only the
            // child's scroll is added. Reversing the earlier example, (15, 25) maps to (5, 5).
            View v0e = i > 0 ? ancestors.get(i - 1) : null;
            a[0] += v0.getScrollX();
            a[1] += v0.getScrollY();
            if (v0e != null) {
                a[0] -= v0e.getLeft();
                a[1] -= v0e.getTop();
                v0e.getMatrix().invert(m);
                m.mapPoints(a);
                scale *= v0e.getScaleX();
            }
        }

        coord[0] = Math.round(a[0]);
        coord[1] = Math.round(a[1]);

        return scale;
    }

    private static void initPaints(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        final float density = metrics.density;
        iconWidth = iconHeight = (int) resources.getDimension(R.dimen.app_icon_size);
        targetWidth = targetHeight = iconWidth;

        // Blur radius is 5 dp in pixels, e.g. 10 at density 2.
        blurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));
        shadowPaint.setColor(0xffffc300);
        highlightPaint.setColor(0xffff8e00);

        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.2f);
        dimPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        dimPaint.setAlpha(0x88);
    }

    /**
     * Because the lazy init checks for -1, any other size set here keeps initPaints from running
     * later.
     */
    public static void setIconSize(int size) {
        iconWidth = iconHeight = targetWidth = targetHeight = size;
    }

    public static int getIconSize() {
        return iconWidth;
    }

    public static void scaleRect(Rect r, float scale) {
        if (scale != 1.0f) {
            // Adds 0.5 and truncates, which rounds halves up for positive values, e.g. 3 x 1.5 =
            // 4.5 becomes 5. A scale of exactly 1 leaves the rect untouched.
            r.left = (int) (r.left * scale + 0.5f);
            r.top = (int) (r.top * scale + 0.5f);
            r.right = (int) (r.right * scale + 0.5f);
            r.bottom = (int) (r.bottom * scale + 0.5f);
        }
    }

    public static void scaleRectAroundCenter(Rect r, float scale) {
        int cx = r.centerX();
        int cy = r.centerY();
        // Moves the integer center to the origin, scales, and moves back, so the rect grows or
        // shrinks about that center.
        r.offset(-cx, -cy);
        scaleRect(r, scale);
        r.offset(cx, cy);
    }

    public static void startActivitySafely(Activity activity,
                                           Intent intent, int requestCode) {
        // Both failures show the same toast and return normally; only the security failure is
        // logged with its exception.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();
            Log.e("Launcher.Utilities",
                    "Launcher does not have the permission to launch "
                            + intent
                            + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                            + "or use the exported attribute for this activity.",
                    e);
        }
    }

    public static int getStatusBarHeight(Activity act) {
        View view = act.getWindow().getDecorView();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public synchronized static boolean isRapidClick() {
        return isRapidClick(500);
    }

    /**
     * Every call updates lastClickTime, even one judged rapid. With the default 500 ms, calls at
     * 1000 and 1300 ms differ by 300 and report rapid; a later call at 1900 differs by 600 and
     * does not. A difference of 0, within the same millisecond, also reports not rapid.
     */
    public synchronized static boolean isRapidClick(int interval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (0 < timeD && timeD < interval) {
            return true;
        }

        return false;
    }

    public static int getScreenWidth(Context context) {
        // Measured once, then the cached value is reused for the life of the process.
        if (LauncherUtilities.screenWidth < 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            LauncherUtilities.screenWidth = dm.widthPixels;
        }

        return LauncherUtilities.screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (LauncherUtilities.screenHeight < 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Adds LauncherApplication.extraScreenHeight as read at the first call.
            LauncherUtilities.screenHeight = dm.heightPixels + LauncherApplication.extraScreenHeight;
        }

        return LauncherUtilities.screenHeight;
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取可用存储数 (Gets the number of available storage bytes on the data partition.)
     * StatFs：在android中用来检索文件系统的空间状态
     */
    public static long getAvailableStorageBytes(){
        //Environment.getDataDirectory(): 返回 File (/data)
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());

        // 文件系统上每个块的大小，以字节为单位
        long blockSize = statFs.getBlockSize();

        // 可用空间字节数 = 块大小 * 可用块数量
        return blockSize * statFs.getAvailableBlocks();
    }

    /**
     * 是否低存储 (less than 100 MB available)
     */
    public static boolean isLowStorage(){
        long byte2kb = 1024L;
        long kb2mb = 1024L;
        long threshold = 100L;
        long available = getAvailableStorageBytes();
        // Integer division truncates to whole megabytes: 104,857,599 bytes is 99 MB and counts as
        // low, while 104,857,600 is exactly 100 MB and does not.
        if ((available / byte2kb / kb2mb) < threshold) {
            return true;
        }
        return false;
    }
}
