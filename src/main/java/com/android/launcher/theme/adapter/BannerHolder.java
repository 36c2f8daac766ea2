/*
 * Bundles one banner row's root view, its ViewFlow carousel and the CircleFlowIndicator shown with
 * it; the class has no behavior of its own.
 */
package com.android.launcher.theme.adapter;

import android.view.View;

import com.android.launcher.theme.view.banner.CircleFlowIndicator;
import com.android.launcher.theme.view.banner.ViewFlow;

final class BannerHolder {
    public CircleFlowIndicator indicator;
    public View rootView;
    public ViewFlow viewFlow;

    BannerHolder() {
    }
}
