/*
 * Handles the launcher-settings button in the control center menu. It reports a click event, then
 * closes the control center and hands over OpenLauncherSettingsRunnable, which opens the settings
 * activity once the close finishes.
 */
package com.android.launcher3.controlcenter;

import android.util.Log;
import android.view.View;

import com.android.launcher.statistics.GAHelper;
import com.android.launcher3.LauncherApplication;

class BeautySettingsClickListener implements View.OnClickListener{
        final MenuLayout layout;

        BeautySettingsClickListener(MenuLayout menuLayout) {
            this.layout = menuLayout;
        }

        @Override
        public void onClick(View v) {
            Log.d("MenuLayout", "THEME_IMAGE_CC_MENU_LAUNCHER_SETTINGS onClick");
            GAHelper.getInstance(LauncherApplication.getInstance()).sendEvent("\u6309\u94ae\u70b9\u51fb\u4e8b\u4ef6",
                    "\u63a7\u5236\u4e2d\u5fc3\u7f8e\u5c4f\u8bbe\u7f6e", "BEAUTY", 0L);
            ControlCenter cc = layout.getControlCenter();
            Log.d("MenuLayout",
                    "THEME_IMAGE_CC_MENU_SYSTEM_SETTINGS onClick " + layout.getControlCenter());
            // With no control center, or with an animation running, the tap only logs and reports
            // the event, so repeated taps cannot start a second close.
            if (cc != null && !cc.animating) {
                cc.close(new OpenLauncherSettingsRunnable(this));
            }
        }

    }
