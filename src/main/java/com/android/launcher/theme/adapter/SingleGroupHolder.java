/*
 * Pairs a row's root view with one ImageHolder, which is created with the holder and so is never
 * null.
 */
package com.android.launcher.theme.adapter;

import android.view.View;

final class SingleGroupHolder {
    public ImageHolder group = new ImageHolder();
    public View rootView;

    SingleGroupHolder() {
    }
}
