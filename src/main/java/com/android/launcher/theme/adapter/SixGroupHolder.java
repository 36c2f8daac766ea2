/*
 * Holds a row's root view and six ImageHolder slots.
 */
package com.android.launcher.theme.adapter;

import android.view.View;

final class SixGroupHolder {
    public ImageHolder[] groups;
    public View rootView;

    public SixGroupHolder() {
        this.groups = new ImageHolder[6];
        // Each slot is filled here, so groups[0] through groups[5] are non-null for callers.
        for (int i = 0; i < this.groups.length; i++) {
            this.groups[i] = new ImageHolder();
        }
    }
}
