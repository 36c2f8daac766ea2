/*
 * Groups the root view of one ad banner row with its ViewFlow carousel and the CircleFlowIndicator
 * shown with it, in public fields that callers fill.
 */
package com.android.launcher.theme.adapter;

import android.view.View;

import com.android.launcher.theme.view.banner.CircleFlowIndicator;
import com.android.launcher.theme.view.banner.ViewFlow;

final class AdBannerHolder {
    public CircleFlowIndicator indicator;
    public View rootView;
    public ViewFlow viewFlow;

    AdBannerHolder() {
    }
}
