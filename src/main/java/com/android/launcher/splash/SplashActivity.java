/*
 * Full-screen splash that draws a zooming wallpaper and timed meteors on a SurfaceView while the
 * logo, texts and a button appear in stages. onCreate finds the views, reads the screen size,
 * registers SurfaceCallback and builds the meteor list. Once the surface exists, DrawThread loads
 * the bitmaps, posts the stage messages to SplashStageHandler and draws frames. Package-private
 * fields are the state shared with those classes. In parallel, WallpaperRunnable sets the same
 * image as the system wallpaper, and onDestroy stops the loop and kills the process.
 */
package com.android.launcher.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.niuplay.launcher.R;

import java.util.ArrayList;

public class SplashActivity extends Activity {

    static final String TAG = SplashActivity.class.getName();

    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private Bitmap background;
    private int screenWidth;
    private int screenHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    private Paint backgroundPaint;
    private Paint meteorPaint;
    /**
     * Reference layout size in pixels; meteor start points are given in this space and divided by
     * it into screen fractions.
     */
    private final float designWidth = 1080F;
    private final float designHeight = 1920F;
    /**
     * Set by onDestroy or surfaceDestroyed; the draw loop exits once it reads true.
     */
    boolean stopped = false;

    /**
     * Length of the group meteor show and the wallpaper zoom, in ms of elapsed time; it is also
     * the delay before the button wave starts.
     */
    final long splashDuration = 7000;
    private final long fadeInStart = 1000;
    final long animStartDelay = 1000;
    /**
     * Stage delays count from scheduleStages, e.g. the logo at 1000 + 1500 = 2500 ms; the button
     * and its hint share 5000 ms.
     */
    private final long logoShowTime = animStartDelay + 1500;
    private final long titleShowTime = animStartDelay + 2500;
    private final long sloganShowTime = animStartDelay + 3500;
    private final long buttonShowTime = animStartDelay + 4000;
    private final long buttonHintShowTime = animStartDelay + 4000;
    private final long finishTime = splashDuration;
    /**
     * Final wallpaper scale; the cropped source shrinks to 78% of the bitmap, so the picture
     * appears enlarged.
     */
    final float minScale = 0.78f;

    float scale = 1.0f;
    long elapsed = 0;
    long startTime = 0;
    long lastFrameTime = 0;

    /**
     * Meteor being replayed after splashDuration; meteorIndex, taken modulo the list size, picks
     * the next one.
     */
    Meteor currentMeteor;

    int meteorIndex = 0;
    ArrayList<Meteor> meteors = new ArrayList<Meteor>();

    /**
     * Decoded meteor bitmaps keyed by drawable id, filled by loadBitmaps on the draw thread.
     */
    private SparseArray<Bitmap> meteorBitmaps = new SparseArray<Bitmap>();

    ImageView logoView;
    TextView titleView;
    TextView sloganView;
    ImageView splashButton;
    ImageView splashButtonWave;
    TextView sloganButtonHint;
    
    static final int MSG_LOGO = 1001;
    static final int MSG_TITLE = 1002;
    static final int MSG_SLOGAN = 1003;
    static final int MSG_BUTTON = 1004;
    static final int MSG_BUTTON_HINT= 1005;
    static final int MSG_BUTTON_WAVE= 1006;

    /**
     * The handler is created while the activity is constructed, so it is bound to that thread's
     * looper, and the stage animations run there.
     */
    Handler handler = new SplashStageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity_main);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViews();

        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        surfaceView = (SurfaceView) findViewById(R.id.sfv);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        // Drawing starts only in surfaceCreated, after the surface exists.
        surfaceHolder.addCallback(new SurfaceCallback(this));

        backgroundPaint = new Paint();

        meteorPaint = new Paint();
        meteorPaint.setAntiAlias(true);

        // The meteor list must be filled before the draw thread's loadBitmaps iterates it.
        createMeteors();

        loadWallpaperAsync();
    }

    /**
     * The empty body ignores the back key, so back does not close the splash.
     */
    @Override
    public void onBackPressed() {
    }
    
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy ");
        stopped = true;
        if (surfaceHolder != null) {
            surfaceHolder.getSurface().release();
            surfaceHolder = null;
        }
        super.onDestroy();
        // Killing the process after super.onDestroy also ends the draw thread and the wallpaper
        // thread if they are still running.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void findViews() {
        logoView = (ImageView) findViewById(R.id.logo);
        titleView = (TextView) findViewById(R.id.title);
        sloganView = (TextView) findViewById(R.id.slogan);
        splashButton = (ImageView) findViewById(R.id.splash_btn);
        splashButtonWave = (ImageView) findViewById(R.id.splash_btn_wave);
        sloganButtonHint = (TextView) findViewById(R.id.slogan_btn_hint);

        splashButton.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * Called from DrawThread, so the delays count from when the draw thread starts, not from
     * onCreate.
     */
    final void scheduleStages() {
        handler.sendEmptyMessageDelayed(MSG_LOGO, logoShowTime);
        handler.sendEmptyMessageDelayed(MSG_TITLE, titleShowTime);
        handler.sendEmptyMessageDelayed(MSG_SLOGAN, sloganShowTime);
        handler.sendEmptyMessageDelayed(MSG_BUTTON, buttonShowTime);
        handler.sendEmptyMessageDelayed(MSG_BUTTON_HINT, buttonHintShowTime);
        handler.sendEmptyMessageDelayed(MSG_BUTTON_WAVE, finishTime);
    }

    /**
     * Runs on the draw thread before the loop; drawWallpaper relies on background and its size
     * being set here.
     */
    final void loadBitmaps() {
        background = BitmapFactory.decodeResource(getResources(),
                R.drawable.launcher_theme_image_wallpaper);
        bitmapWidth = background.getWidth();
        bitmapHeight = background.getHeight();

        for (Meteor meteor : meteors) {
            meteorBitmaps.put(meteor.resId,
                    BitmapFactory.decodeResource(getResources(), meteor.resId));
        }
    }

    private void createMeteors() {
        // Meteor times are ms after animStartDelay. For example, m1 starts at (1067/1080,
        // -153/1920) of the screen and shows from 3000 to 4500 with 500 ms fades.
        Meteor m1 = new Meteor(1067f / designWidth, -153f / designHeight, 3000,
                4500, 500, 500, R.drawable.meteor1, 0.00022716049f);
        Meteor m2 = new Meteor(493f / designWidth, 156f / designHeight, 2000,
                3500, 500, 500, R.drawable.meteor2, 0.0002962963f);
        Meteor m3 = new Meteor(592f / designWidth, 470f / designHeight, 2300,
                3300, 500, 500, R.drawable.meteor3, 0.0002462963f);
        Meteor m4 = new Meteor(479f / designWidth, -294f / designHeight, 3600,
                5000, 500, 500, R.drawable.meteor4, 0.00045767197f);
        Meteor m5 = new Meteor(435f / designWidth, 496f / designHeight, 1000,
                2600, 500, 500, R.drawable.meteor5, 0.00022048611f);
        Meteor m6 = new Meteor(277f / designWidth, 1085f / designHeight, 3300,
                4000, 500, 500, R.drawable.meteor6, 0.00076851854f);
        // m7 has emergeTime 0, and the fade-in branch never runs for a drawn meteor, so drawMeteor
        // never divides by it.
        Meteor m7 = new Meteor(-88f / designWidth, 115f / designHeight, 0, 600,
                0, 500, R.drawable.meteor7, 0.00083796296f);
        Meteor m8 = new Meteor(-178f / designWidth, -180f / designHeight, 0,
                1300, 500, 500, R.drawable.meteor8, 0.00038675213f);
        Meteor m9 = new Meteor(19f / designWidth, 385f / designHeight, 4500,
                6000, 500, 500, R.drawable.meteor9, 0.00020185186f);
        Meteor m10 = new Meteor(-286f / designWidth, 316f / designHeight, 1500,
                3000, 500, 500, R.drawable.meteor10, 0.00038950617f);
        Meteor m11 = new Meteor(-178f / designWidth, -180f / designHeight,
                4000, 5500, 500, 500, R.drawable.meteor11, 0.00031358024f);

        meteors.add(m1);
        meteors.add(m2);
        meteors.add(m3);
        meteors.add(m4);
        meteors.add(m5);
        meteors.add(m6);
        meteors.add(m7);
        meteors.add(m8);
        meteors.add(m9);
        meteors.add(m10);
        meteors.add(m11);
    }

    /**
     * Crops a centred region of scale times the bitmap size and stretches it to the full screen.
     * With scale 0.78 and a 1000-wide bitmap, the source spans x 110 to 890.
     */
    void drawWallpaper(Canvas canvas) {
        canvas.drawBitmap(background, new Rect((int) ((1 - scale) * bitmapWidth
                / 2), (int) ((1 - scale) * bitmapHeight / 2), (int) ((1 - scale)
                * bitmapWidth / 2 + bitmapWidth * scale), (int) ((1 - scale)
                * bitmapHeight / 2 + bitmapHeight * scale)), new Rect(0, 0,
                screenWidth, screenHeight), backgroundPaint);
    }

    void drawMeteors(Canvas canvas) {
        for (Meteor m : meteors) {
            // Uses the current clock minus animStartDelay, so meteor times count from the end of
            // the start delay.
            drawMeteor(m, canvas, System.currentTimeMillis() - startTime
                    - animStartDelay);
        }
    }

    /**
     * Draws one meteor only when time is within [startTime, endTime] and its bitmap is loaded.
     */
    final void drawMeteor(Meteor meteor, Canvas canvas, long time) {
        if (meteor.startTime <= time) {
            if (meteor.endTime >= time) {
                Bitmap b = meteorBitmaps.get(meteor.resId);
                if (b != null) {
                    // x advances by speed screen widths per ms; y advances by the same pixel
                    // distance times tan(angle).
                    int x = (int) (meteor.positionX
                            * screenWidth + (time - meteor.startTime)
                            * meteor.speed * screenWidth);
                    int y = (int) (meteor.positionY
                            * screenHeight + (time - meteor.startTime)
                            * meteor.speed * screenWidth * Math.tan(meteor.angle));

                    // Alpha ramps from 55 to 255 during emergeTime and falls toward 0 during
                    // dismissTime. For m1, time 3250 gives 55 + 200*250/500 = 155, and time 4400
                    // gives 255*100/500 = 51.
                    int alpha = 255;
                    if ((time - meteor.startTime) < meteor.emergeTime) {
                        alpha = (int) (55 + 200 * (time - meteor.startTime)
                                / meteor.emergeTime);
                    } else if ((meteor.endTime - time) < meteor.dismissTime) {
                        alpha = (int) (255 * (meteor.endTime - time) / meteor.dismissTime);
                    }

                    meteorPaint.setAlpha(alpha);
                    canvas.drawBitmap(b, x, y, meteorPaint);
                }
            }

        }

    }

    /**
     * Makes the view visible, then grows it from nothing about its centre while fading it in, both
     * over 3000 ms.
     */
    void showWithScaleIn(View view) {
        AnimationSet as = new AnimationSet(true);

        ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        sa.setDuration(3000);
        as.addAnimation(sa);

        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(3000);
        aa.setFillAfter(true);
        as.addAnimation(aa);

        view.setVisibility(View.VISIBLE);

        view.startAnimation(as);
    }

    /**
     * Fades the view in over 3000 ms and attaches a FadeEndListener to the animation.
     */
    void fadeIn(View view) {
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(3000);
        aa.setFillAfter(true);
        aa.setAnimationListener(new FadeEndListener(this));

        view.setVisibility(View.VISIBLE);

        view.startAnimation(aa);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    

    /**
     * Repeats forever: each 2500 ms cycle fades the view out while enlarging it to 1.5 times about
     * its centre.
     */
    final void blinkView(View view) {
        AnimationSet as = new AnimationSet(true);

        AlphaAnimation aa = new AlphaAnimation(1f, 0f);
        aa.setDuration(2500);
        aa.setRepeatCount(AlphaAnimation.INFINITE);
        as.addAnimation(aa);

        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        sa.setDuration(2500);
        sa.setRepeatCount(ScaleAnimation.INFINITE);
        as.addAnimation(sa);

        view.setVisibility(View.VISIBLE);

        view.startAnimation(as);
    }

    /**
     * Sets the system wallpaper on a separate thread, keeping that call off the UI thread.
     */
    private void loadWallpaperAsync() {
        new Thread(new WallpaperRunnable(this)).start();
    }
}
