/*
 * Holds a row's root view and three ImageHolder slots.
 */
package com.android.launcher.theme.adapter;

import android.view.View;

final class TripleGroupHolder {
    public ImageHolder[] groups;
    public View rootView;

    public TripleGroupHolder() {
        this.groups = new ImageHolder[3];
        // Each slot is created here, so groups[0] to groups[2] are never null when callers bind
        // them.
        for (int i = 0; i < this.groups.length; i++) {
            this.groups[i] = new ImageHolder();
        }
    }
}
