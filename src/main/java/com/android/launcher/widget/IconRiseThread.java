/*
 * Animates an UnInstallIcon's circleOffset on a background thread, counting up towards
 * targetHeight and then back down, with a redraw posted after every step.
 */
package com.android.launcher.widget;

class IconRiseThread extends Thread {
    final UnInstallIcon icon;
    final int targetHeight;

    IconRiseThread(final UnInstallIcon icon, final int targetHeight) {
        super();
        this.icon = icon;
        this.targetHeight = targetHeight;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.targetHeight; ++i) {
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.icon.circleOffset = i;
            this.icon.postInvalidate();
        }
        // Counts down 51 steps from targetHeight to targetHeight - 50 at about 2 ms each, so with
        // targetHeight 80 the offset ends at 30.
        for (int j = 0; j <= 50; ++j) {
            try {
                Thread.sleep(2L);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            this.icon.circleOffset = this.targetHeight - j;
            this.icon.postInvalidate();
        }
    }
}
