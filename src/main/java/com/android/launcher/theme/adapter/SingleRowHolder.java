/*
 * Pairs a row's root view with one ImageTextHolder cell, which is created with the holder.
 */
package com.android.launcher.theme.adapter;

import android.view.View;

final class SingleRowHolder {
    public View rootView;
    public ImageTextHolder row = new ImageTextHolder();

    SingleRowHolder() {
    }
}
