/*
 * Keeps a single ImageView reference in a package-visible field.
 */
package com.android.launcher.theme.adapter;

import android.widget.ImageView;

class ImageViewHolder {
    ImageView image;

    ImageViewHolder() {
    }
}
