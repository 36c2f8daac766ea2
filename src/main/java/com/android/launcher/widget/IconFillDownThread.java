package com.android.launcher.widget;

class IconFillDownThread extends Thread {
    final UnInstallIcon icon;

    IconFillDownThread(final UnInstallIcon icon) {
        super();
        this.icon = icon;
    }

    @Override
    public void run() {
        super.run();
        // Indices 1, 2, 3 and 5 fall together from iconSize to 0. Each step sleeps
        // about 1 ms per bar, then posts one redraw.
        for (int i = this.icon.iconSize; i >= 0; --i) {
            for (int j = 0; j < this.icon.barOffsets.length; ++j) {
                // Only bars 1 to 3 and 5 are animated
                if ((j < 4 && j > 0) || j == 5) {
                    try {
                        sleep(1L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.icon.barOffsets[j] = i;
                }
            }
            this.icon.postInvalidate();
        }
    }
}
