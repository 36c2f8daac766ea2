/*
 * Keeps one cell's image view and its title and subtitle text views in package-visible fields.
 */
package com.android.launcher.theme.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextHolder {
    ImageView image;
    TextView subtitleText;
    TextView titleText;

    ImageTextHolder() {
    }
}
