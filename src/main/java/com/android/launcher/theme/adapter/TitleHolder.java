/*
 * Keeps a row's root view with its title and subtitle TextViews.
 */
package com.android.launcher.theme.adapter;

import android.view.View;
import android.widget.TextView;

final class TitleHolder {
    View rootView;
    TextView subtitleView;
    TextView titleView;

    TitleHolder() {
    }
}
