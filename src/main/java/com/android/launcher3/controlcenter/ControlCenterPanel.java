/*
 * Panels that the control center can switch to through showPanel.
 */
package com.android.launcher3.controlcenter;

public enum ControlCenterPanel {
    CONTENT,
    ADD_WIDGET,
    /**
     * 系统Widget
     */
    ADD_SYSTEM_WIDGET;
}
