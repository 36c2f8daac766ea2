package com.android.launcher.widget;

import android.util.Log;

class IconSegmentThread extends Thread {
    final UnInstallIcon icon;

    IconSegmentThread(final UnInstallIcon icon) {
        super();
        this.icon = icon;
    }

    @Override
    public void run() {
        Log.i("UnInstallIcon", "iconSize = " + this.icon.iconSize);
        // Shrinks the five segments one after another, then starts the bar animation
        for (int i = 1; i <= 5; ++i) {
            // Each segment counts down from iconSize to 0 at about 2 ms per step.
            // With an origin of 50, each segment takes about 102 ms and all five about half a
            // second.
            for (int j = this.icon.iconSize; j >= 0; --j) {
                try {
                    sleep(2L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                switch (i) {
                    case 1: {
                        this.icon.capOffset = j;
                        break;
                    }
                    case 2: {
                        this.icon.leftBarOffset = j;
                        break;
                    }
                    case 3: {
                        this.icon.rightBarOffset = j;
                        break;
                    }
                    case 4: {
                        this.icon.labelOffset = j;
                        break;
                    }
                    case 5: {
                        this.icon.bottomOffset = j;
                        break;
                    }
                }
                this.icon.postInvalidate();
            }
        }
        // Runs on this worker thread, and only after all five segments have reached 0.
        this.icon.animateBars();
    }
}
