/*
 * Keeps a row's root view and its single title TextView together.
 */
package com.android.launcher.theme.adapter;

import android.view.View;
import android.widget.TextView;

final class TextHolder {
    View rootView;
    TextView titleView;

    TextHolder() {
    }
}
