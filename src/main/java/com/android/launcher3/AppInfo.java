package com.android.launcher3;

import android.content.Intent;

/**
 * An app the launcher can start: its label and launch intent.
 */
public class AppInfo {
    public CharSequence title;
    public Intent intent;
}
