package com.android.launcher.widget;

class IconRowFillThread extends Thread {
    final UnInstallIcon icon;

    IconRowFillThread(final UnInstallIcon icon) {
        super();
        this.icon = icon;
    }

    @Override
    public void run() {
        super.run();
        // Each entry falls from iconSize to 0 in turn. The next entry starts only
        // after the previous one reaches 0.
        for (int i = 0; i < this.icon.barOffsets.length; ++i) {
            for (int j = this.icon.iconSize; j >= 0; --j) {
                try {
                    sleep(1L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.icon.barOffsets[i] = j;
                this.icon.postInvalidate();
            }
        }
    }
}
