/*
 * Holds the root view of a two-cell row and one ImageTextHolder per cell.
 */
package com.android.launcher.theme.adapter;

import android.view.View;

final class DoubleRowHolder {
    public ImageTextHolder[] rows;
    public View rootView;

    public DoubleRowHolder() {
        // The array always has two slots and each is filled here, so callers can index rows[0] and
        // rows[1] without null checks.
        this.rows = new ImageTextHolder[2];
        for (int i = 0; i < this.rows.length; i++) {
            this.rows[i] = new ImageTextHolder();
        }
    }
}
