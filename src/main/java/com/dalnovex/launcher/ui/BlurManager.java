/*
 * Keeps one shared manager that blurs the wallpaper and builds blurred quarter-size screenshots of
 * the launcher for other screens. getInstance connects it to a Launcher, a WallpaperManager, a
 * BlurHelper and a receiver registered for wallpaper-change broadcasts. startUpdateThread runs
 * refreshBlurredWallpaper on a worker thread, which stores a scaled, twice-blurred wallpaper in
 * blurBitmap. captureBlurScreen then takes quarter-scale snapshots of the hotseat and the current
 * drop CellLayout, adds a crop of blurBitmap unless the wallpaper is live, and composes them. It
 * blurs the result and can tint it with the overlay.
 */
package com.dalnovex.launcher.ui;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.dalnovex.launcher.util.BitmapPiece;
import com.dalnovex.launcher.util.BitmapUtils;
import com.dalnovex.launcher.util.LauncherUtilities;

/**
 * 负责管理系统的图片模糊，并为其他需要图片模糊的界面提供图片
 */
public class BlurManager {

    private static String TAG = "LauncherBlurManager";

    /**
     * The single live manager. Other classes in the package, such as the wallpaper thread, read
     * its fields through it, and release sets it back to null.
     */
    static BlurManager instance = null;

    // One lock for every instance, the one getInstance holds: an instance is never released or
    // replaced while a wallpaper refresh or a screen capture is running.
    private static final Object lock = BlurManager.class;

    Launcher launcher;

    private WallpaperManager wallpaperManager;

    private BlurHelper blurer;

    private BroadcastReceiver wallpaperReceiver;

    /**
     * Latest blurred wallpaper. It is static, so it outlives release and a new getInstance.
     * refreshBlurredWallpaper writes it under the lock, and it stays null until the first refresh,
     * when getWallpaperLayer returns null.
     */
    static Bitmap blurBitmap;

    //半透明黑色遮罩层颜色，alpha = 42%
    private final static int overlayColor = Color.parseColor("#6A000000");

    private BlurManager() {
    }

    /**
     * Any existing manager is released first, which nulls instance. So each call builds a new
     * manager, fetches a fresh BlurHelper and registers a fresh receiver, and only blurBitmap
     * carries over. Call it before the instance methods, which all read through the static
     * instance.
     */
    public static synchronized BlurManager getInstance(Launcher launcher) {
        if (instance != null) {
            instance.release();
        }

        if (instance == null) {
            instance = new BlurManager();
        }

        instance.launcher = launcher;

        if (instance.wallpaperManager == null) {
            instance.wallpaperManager = WallpaperManager.getInstance(instance.launcher);
        }

        if (instance.blurer == null) {
            instance.blurer = BlurHelper.getInstance(instance.launcher);
        }

        if (instance.wallpaperReceiver == null) {
            instance.wallpaperReceiver = new WallpaperChangeReceiver(instance);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
            instance.launcher.registerReceiver(instance.wallpaperReceiver, filter);
        }

        return instance;
    }


    /**
     * Runs on the thread started by startUpdateThread, since it scales and blurs the full
     * wallpaper bitmap.
     */
    public void refreshBlurredWallpaper() {
        synchronized (instance.lock) {
            BitmapDrawable wallpaperDrawable = (BitmapDrawable) instance.wallpaperManager.getDrawable();
            //重新获取了壁纸
            if (wallpaperDrawable != null) {
                Bitmap currentwallpaper = wallpaperDrawable.getBitmap();
                float scale;
                //对图片做简模糊效果
                if (LauncherUtilities.getScreenWidth(instance.launcher) >= currentwallpaper.getWidth()) {
                    scale = LauncherUtilities.getScreenWidth(instance.launcher) * 1f / currentwallpaper.getWidth() * .25f;
                } else {
                    scale = LauncherUtilities.getScreenHeight(instance.launcher) * 1f / currentwallpaper.getHeight() * .25f;
                }
                currentwallpaper = BitmapUtils.scaleBitmap(currentwallpaper, scale, true);
                currentwallpaper = instance.blurer.blur(currentwallpaper, true);
                //进行两次模糊
                currentwallpaper = instance.blurer.blur(currentwallpaper, true);

                blurBitmap = currentwallpaper;

            } else {
                Log.e(TAG, "kmiller" + " WallpaperManager.getDrawable( ) is null.");
            }

            // Drops WallpaperManager's cached wallpaper on both paths; once the scaled copy is
            // stored, the cached one is not needed.
            instance.wallpaperManager.forgetLoadedWallpaper();
        }
    }

    /**
     * 提供壁纸的模糊版
     */
    public BitmapPiece getWallpaperLayer(Launcher launcher) {
        BitmapPiece piece = null;
        if (instance.blurBitmap == null) {
            return piece;
        }

        // The workspace wallpaper offset scales the slack between the bitmap width and the
        // quarter-screen width. With a 540-wide blurBitmap and a 270-wide quarter screen, an
        // offset of 0.5 gives x = 135 and a source span of 135 to 405.
        float rate = launcher.getWorkspace().getWallpaperOffset();
        int blurScreenWidth = (int) (LauncherUtilities.getScreenWidth(launcher) * .25f);
        int blurScreenHeight = (int) (LauncherUtilities.getScreenHeight(launcher) * .25f);
        piece = new BitmapPiece();
        Rect srcRect = new Rect();
        Rect destRect = new Rect();

        int x = (int) (rate * (instance.blurBitmap.getWidth() - blurScreenWidth));
        // A bitmap narrower than the quarter screen makes the slack negative, so x is clamped to
        // 0.
        if (x < 0) {
            x = 0;
        }
        // The full bitmap height maps onto the quarter-screen height, so the crop is stretched or
        // shrunk vertically when drawn.
        srcRect.set(x, 0, x + blurScreenWidth, instance.blurBitmap.getHeight());
        destRect.set(0, 0, blurScreenWidth, blurScreenHeight);

        piece.bitmap = instance.blurBitmap;
        piece.srcRect = srcRect;
        piece.destRect = destRect;

        return piece;
    }

    /**
     * 提供workspace当前放置目标CellLayout的模糊版
     */
    public BitmapPiece getWorkspaceLayer(Launcher launcher) {

        BitmapPiece piece = new BitmapPiece();
        Rect srcRect = new Rect();
        Rect destRect = new Rect();

        CellLayout layout = launcher.getWorkspace().getCurrentDropLayout();
        // destRect starts empty, so this only moves it to the layout's origin in the coordinates
        // of launcher.getDragLayer().
        launcher.getDragLayer().offsetDescendantRectToMyCoords(layout, destRect);
        // The snapshot is taken at quarter scale to match the size of the composed screen.
        Bitmap bitmap = layout.createSnapshot(.25f);

        // A failed snapshot yields a null piece rather than an empty one.
        if (bitmap == null) {
            Log.e(TAG, "\u83b7\u53d6workspace bitmap\u5931\u8d25.... $_$");
            piece = null;
        } else {

            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // destRect holds the layout's offset in full-size pixels, so it is scaled by 0.25: a
            // layout at (0, 96) lands at (0, 24).
            int x = (int) (destRect.left * .25f);
            int y = (int) (destRect.top * .25f);
            //屏幕模糊版缩小了4倍
            destRect.set(x, y, bitmap.getWidth() + x, bitmap.getHeight() + y);

            piece.bitmap = bitmap;
            piece.srcRect = srcRect;
            piece.destRect = destRect;
            return piece;
        }

        return piece;
    }

    /**
     * 提供hotseat的模糊版样本CellLayout
     */
    public BitmapPiece getHotseatLayer(Launcher launcher) {
        BitmapPiece piece = new BitmapPiece();
        Rect srcRect = new Rect();
        Rect destRect = new Rect();

        CellLayout layout = launcher.getHotseat().getLayout();
        // Same steps as getWorkspaceLayer, applied to the hotseat's CellLayout.
        launcher.getDragLayer().offsetDescendantRectToMyCoords(layout, destRect);
        Bitmap bitmap = layout.createSnapshot(.25f);

        if (bitmap == null) {
            Log.e(TAG, "\u83b7\u53d6hotseat bitmap\u5931\u8d25.... $_$");
            piece = null;
        } else {

            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int x = (int) (destRect.left * .25f);
            int y = (int) (destRect.top * .25f);
            //屏幕模糊版缩小了4倍
            destRect.set(x, y, bitmap.getWidth() + x, bitmap.getHeight() + y);

            piece.bitmap = bitmap;
            piece.srcRect = srcRect;
            piece.destRect = destRect;

            return piece;
        }

        return piece;
    }

    /**
     * 生成一张屏幕模糊图片 需要放到调用者自己的线程进行
     */
    public Bitmap getBlurScreen() {
        // Uses the black overlay, a color scale of 1 and no colors.
        return captureBlurScreen(instance.launcher, true, 1f, null);
    }

    /**
     * @param colors 合成时使用的颜色数组
     * @param scale  所用颜色 在 colors 中的占比
     */
    public Bitmap getBlurScreen(int[] colors, float scale) {
        return captureBlurScreen(instance.launcher, true, scale, colors);
    }

    /**
     * @param launcher           需要截图的launcher
     * @param withWallpaperLayer 是否在模糊后的图片上叠加半透明黑色遮罩
     */
    public Bitmap captureBlurScreen(Launcher launcher, boolean withWallpaperLayer, float needColorScale, int[] colors) {

        Bitmap screenBitmap;
        // Holding the lock keeps the capture from reading blurBitmap while refreshBlurredWallpaper
        // replaces it, and from overlapping getInstance.
        synchronized (instance.lock) {
            long t = System.currentTimeMillis();
            // Every layer targets this quarter-size canvas, and the blur runs on that small
            // bitmap, so the returned image stays quarter size.
            int blurScreenWidth = (int) (LauncherUtilities.getScreenWidth(launcher) * .25f);
            int blurScreenHeight = (int) (LauncherUtilities.getScreenHeight(launcher) * .25f);
            //不带壁纸层的
            BitmapPiece hotseatLayer = getHotseatLayer(launcher);
            BitmapPiece workspaceLayer = getWorkspaceLayer(launcher);

            // A live wallpaper has no static bitmap here, so only the hotseat and workspace pieces
            // are passed. Either piece can be null after a failed snapshot, and the wallpaper
            // piece can be null before the first refresh.
            if (isLiveWallpaper()) {
                //合成图片（动态壁纸背景）
                screenBitmap = BitmapUtils.composeBitmap(blurScreenWidth, blurScreenHeight, needColorScale, colors, hotseatLayer,
                        workspaceLayer);
            } else {
                BitmapPiece wallpaperLayer = getWallpaperLayer(launcher);
                screenBitmap = BitmapUtils.composeBitmap(blurScreenWidth, blurScreenHeight, needColorScale, colors, wallpaperLayer,
                        hotseatLayer, workspaceLayer);
            }

            screenBitmap = instance.blurer.blur(screenBitmap, true);
            if (withWallpaperLayer) {
                //对模糊后的屏幕图片叠加半透明黑色遮罩
                BitmapUtils.tintBitmap(screenBitmap, overlayColor);
            }

            long dt = System.currentTimeMillis() - t;
            Log.d(TAG, "kmiller" + " get blur screen take time " + dt + "ms");
        }

        return screenBitmap;
    }

    /**
     * 判断一下当前的壁纸是静态或动态
     *
     * @return 如果是动态，返回true
     */
    public boolean isLiveWallpaper() {
        WallpaperInfo wallpaperInfo;

        // getWallpaperInfo returns null for a static image wallpaper and describes the service for
        // a live one.
        wallpaperInfo = instance.wallpaperManager.getWallpaperInfo();

        return (wallpaperInfo != null);
    }

    /**
     * 启动一个线程去模糊壁纸
     */
    public void startUpdateThread() {
        // Each call starts a new thread; the lock in refreshBlurredWallpaper makes overlapping
        // refreshes run one after another.
        Thread t = new WallpaperUpdateThread(this);

        t.start();
    }

    /**
     * Leaves blurBitmap in place. Afterwards instance is null, so the other instance methods,
     * which read through it, need getInstance to run again first.
     */
    public void release() {
        instance.launcher.unregisterReceiver(wallpaperReceiver);
        instance.launcher = null;
        instance.wallpaperManager = null;
        instance.wallpaperReceiver = null;
        if (instance.blurer != null) {
            instance.blurer.release();
            instance.blurer = null;
        }

        //set instance null lastly.
        instance = null;
    }
}
