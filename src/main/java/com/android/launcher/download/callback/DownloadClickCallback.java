/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.android.launcher.download.callback;

public interface DownloadClickCallback {

   void onDownloadClick();
}
