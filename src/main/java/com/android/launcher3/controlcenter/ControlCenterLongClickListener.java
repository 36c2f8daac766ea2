/*
 * Long-click listener that does nothing; returning false leaves the long press unconsumed, so
 * Android treats it as not handled.
 */
package com.android.launcher3.controlcenter;

import android.view.View;

class ControlCenterLongClickListener implements View.OnLongClickListener {
    final ControlCenter center;

    ControlCenterLongClickListener(ControlCenter controlCenter) {
        center = controlCenter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
