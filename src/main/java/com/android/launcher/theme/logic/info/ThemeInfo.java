/*
 * Marker interface with no members; callers tell concrete theme data apart with instanceof checks.
 */
package com.android.launcher.theme.logic.info;

public interface ThemeInfo {
    //抽象接口
}
