package com.android.launcher.theme.pinnedheadlistview;

import android.view.View;

/**
 * PinnedHeaderAdapter is implemented by listview's adapter,
 * in order to get header states and configure header view.
 */
public interface PinnedHeaderAdapter {
    /**
     * Returns 0 for gone, 1 for fully visible, or 2 for pushed up by the next section.
     */
    public int getPinnedHeaderState(int position);
    /**
     * alpha ranges from 0 to 255.
     */
    public void configurePinnedHeader(View v, int position, int alpha);
}
