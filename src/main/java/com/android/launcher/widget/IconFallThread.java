package com.android.launcher.widget;

class IconFallThread extends Thread {
    final UnInstallIcon icon;
    final int startHeight;

    IconFallThread(final UnInstallIcon icon, final int startHeight) {
        super();
        this.icon = icon;
        this.startHeight = startHeight;
    }

    @Override
    public void run() {
        // Lowers circleOffset from startHeight to 0 inclusive, about a millisecond per step,
        // off the UI thread.
        for (int i = this.startHeight; i >= 0; --i) {
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.icon.circleOffset = i;
            this.icon.postInvalidate();
        }
    }
}
