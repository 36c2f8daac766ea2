/*
 * A single method, getApps, which returns the AppInfo list to search over.
 */
package com.android.launcher3;

import java.util.List;

/**
 * Gives the apps the search overlay indexes.
 */
public interface AppListSource {
    List<AppInfo> getApps();
}
