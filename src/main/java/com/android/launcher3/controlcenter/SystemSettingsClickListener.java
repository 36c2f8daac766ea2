/*
 * Handles the system settings menu button. It reports a click event, then closes the control
 * center and passes OpenSystemSettingsRunnable as the action to run once the close is done.
 */
package com.android.launcher3.controlcenter;

import android.util.Log;
import android.view.View;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.LauncherApplication;

class SystemSettingsClickListener implements View.OnClickListener {
    final MenuLayout layout;

    SystemSettingsClickListener(MenuLayout menuLayout) {
        this.layout = menuLayout;
    }

    public void onClick(View paramView) {
        GAHelper.getInstance(LauncherApplication.getInstance()).sendEvent("\u6309\u94ae\u70b9\u51fb\u4e8b\u4ef6",
                "\u63a7\u5236\u4e2d\u5fc3\u7cfb\u7edf\u8bbe\u7f6e", "SYSTEM_SETTING", 0L);
        ControlCenter center = this.layout.getControlCenter();
        Log.d("MenuLayout", "THEME_IMAGE_CC_MENU_SYSTEM_SETTINGS onClick " + this.layout.getControlCenter());
        // A missing control center or a running animation leaves only the event report and log, so
        // rapid taps cannot queue several closes.
        if ((center != null) && (!center.animating)) {
            center.close(new OpenSystemSettingsRunnable(this));
            return;
        }
    }

}
