package com.android.launcher.widget;

class IconFillUpThread extends Thread {
    final UnInstallIcon icon;

    IconFillUpThread(final UnInstallIcon icon) {
        super();
        this.icon = icon;
    }

    @Override
    public void run() {
        super.run();
        // Indices 1, 2, 3 and 5 rise together from 0 to iconSize. One redraw is
        // posted per height step, after all four have moved.
        for (int i = 0; i <= this.icon.iconSize; ++i) {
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
