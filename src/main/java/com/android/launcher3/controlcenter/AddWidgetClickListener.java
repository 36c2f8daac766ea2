/*
 * Handles the control center menu's add-widget button. It logs, reports a click event through
 * GAHelper, then switches the control center to the ADD_WIDGET panel.
 */
package com.android.launcher3.controlcenter;

import android.util.Log;
import android.view.View;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.LauncherApplication;

class AddWidgetClickListener implements View.OnClickListener {
    final MenuLayout layout;

    AddWidgetClickListener(MenuLayout menuLayout) {
        this.layout = menuLayout;
    }

    public void onClick(View paramView) {
        Log.d("MenuLayout", "THEME_IMAGE_CC_MENU_WIDGET onClick");
        GAHelper.getInstance(LauncherApplication.getInstance()).sendEvent("\u6309\u94ae\u70b9\u51fb\u4e8b\u4ef6",
                "\u63a7\u5236\u4e2d\u5fc3\u6dfb\u52a0\u5c0f\u90e8\u4ef6", "ADD_WIDGET", 0L);
        ControlCenter center = layout.getControlCenter();
        Log.d("MenuLayout", "THEME_IMAGE_CC_MENU_SYSTEM_SETTINGS onClick " + layout.getControlCenter());
        // The switch happens only with a control center present and no animation running, so a tap
        // during a transition is dropped instead of starting a second panel change.
        if ((center != null) && (!center.animating)) {
            center.showPanel(ControlCenterPanel.ADD_WIDGET);
        }
    }
}
