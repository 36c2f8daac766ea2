/*
 * Render loop for the splash surface, run on its own thread. It loads bitmaps, posts the stage
 * messages, then draws frames until the activity's stopped flag is set. All timing and animation
 * state lives in SplashActivity fields that this loop writes. Until splashDuration every meteor
 * follows its own schedule; after that, one meteor at a time is replayed with shifted times.
 */
package com.android.launcher.splash;

import android.graphics.Canvas;
import android.util.Log;

class DrawThread extends Thread {
    final SplashActivity activity;
    
    DrawThread(SplashActivity a){
        activity = a;
    }

    @Override
    public void run() {

        activity.loadBitmaps();
        activity.scheduleStages();
        activity.startTime = System.currentTimeMillis();
        // 死循环绘制单元
        while (!activity.stopped) {
            activity.elapsed = System.currentTimeMillis() - activity.startTime;
            if (activity.elapsed < activity.animStartDelay) {
                continue;
            }
            // The loop spins without sleeping; frames are skipped until 30 ms have passed since
            // the last drawn one.
            if ((activity.elapsed - activity.lastFrameTime) < 30) {
                continue;
            }
            // Scale falls linearly from 1 by 0.22 over 6000 ms after the delay. At elapsed 4000,
            // scale = 1 - 0.22*3000/6000 = 0.89, and it reaches 0.78 at 7000.
            if (activity.elapsed <= activity.splashDuration) {
                // 缩放比例设置
                activity.scale = 1 - (1 - activity.minScale)
                        * (activity.elapsed - activity.animStartDelay)
                        / 6000f;
            }
            activity.lastFrameTime = activity.elapsed;

            Canvas canvas = activity.surfaceHolder.lockCanvas();
            if (canvas != null) {
                // 首先绘制背景
                activity.drawWallpaper(canvas);

                // 绘制流星
                if (activity.elapsed < activity.splashDuration) {
                    // 一共开始的流星
                    activity.drawMeteors(canvas);
                } else {
                    if (activity.currentMeteor == null
                            || activity.elapsed > activity.currentMeteor.endTime) {
                        int index = activity.meteorIndex % activity.meteors.size();
                        activity.currentMeteor = activity.meteors.get(index);
                        long duration = activity.currentMeteor.endTime
                                - activity.currentMeteor.startTime;
                        // The replayed meteor keeps its duration but gets startTime 7000 +
                        // (meteorIndex+1)*2500. Index 0 (m1, 1500 ms) becomes 9500 to 11000.
                        activity.currentMeteor.startTime = 7000
                                + (activity.meteorIndex + 1) * 2500;
                        activity.currentMeteor.endTime = duration
                                + activity.currentMeteor.startTime;
                        activity.meteorIndex++;
                    }
                    activity.drawMeteor(activity.currentMeteor, canvas,
                            activity.elapsed);
                }
                activity.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        Log.d(SplashActivity.TAG, "onDestroy DrawSurfaceThread thread exit !");
    }
}
