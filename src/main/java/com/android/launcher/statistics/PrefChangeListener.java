/*
 * Listens for changes to the default shared preferences; when the trackingPreference key changes,
 * it sets Google Analytics app opt-out to that value, or false if the value is absent.
 */
package com.android.launcher.statistics;

import android.content.SharedPreferences;

class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  final GAHelper helper;

  PrefChangeListener(GAHelper helper) { 
      this.helper = helper; 
  }

  @Override 
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("trackingPreference")) {
            GAHelper.analytics.setAppOptOut(sharedPreferences.getBoolean(key, false));
        }
    }
}
